/*
 * Pairs an int count with a long timestamp, both zero until their setters store new values.
 */
package com.renvanex.nb.chat.state;

public class TimedCountState {
    private int count = 0;
    private long timestamp = 0;

    public TimedCountState() {
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }
}
