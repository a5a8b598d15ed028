/*
 * Serializable holder for a single int value, set at construction.
 */
package com.renvanex.dp.model;

import java.io.Serializable;

public class Wrapper implements Serializable {
    public int value;

    public Wrapper(int value) {
        this.value = value;
    }
}
