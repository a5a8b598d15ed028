/*
 * Mutable record of a count, a timestamp and an expiry, all starting at zero, with a getter and
 * setter for each. Setters store values as given, with no range check and no ordering check
 * between timestamp and expiry.
 */
package com.renvanex.nb.chat.state;

public class TimestampState {
    private int count;
    private long timestamp;
    private long expiry;

    public TimestampState() {
        this.expiry = 0L;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public long getExpiry() {
        return expiry;
    }
}
