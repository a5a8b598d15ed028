/*
 * Pairs a long id with an int count in public fields.
 */
package com.renvanex.dp.chat.module;

public class IdCountPair {
    public long id;
    public int count;

    public IdCountPair(long id, int count) {
        this.id = id;
        this.count = count;
    }
}
