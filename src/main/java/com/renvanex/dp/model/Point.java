/*
 * Serializable pair of integer x and y coordinates, set at construction.
 */
package com.renvanex.dp.model;

import java.io.Serializable;

public class Point implements Serializable {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
