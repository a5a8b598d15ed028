/*
 * Mutable pair of a long sequence number and an int state, both zero until set.
 */
package com.renvanex.dp.chat.module.model;

public class SequenceStatus {
    long sequence;
    int state;

    public long getSequence() {
        return sequence;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public int getState() {
        return state;
    }
}
