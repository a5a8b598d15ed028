package com.renvanex.dp.model;

/**
 * Mutable holder for a single int; value is public and can be reassigned.
 */
public class Wrapper {
    public int value;

    public Wrapper(int value) {
        this.value = value;
    }
}
