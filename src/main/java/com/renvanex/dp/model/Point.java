package com.renvanex.dp.model;

/**
 * Mutable pair of int coordinates; both fields are public and can be reassigned.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
