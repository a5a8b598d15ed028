/*
 * Mutable pair of a long timestamp and an int status, both zero until set through their setters.
 */
package com.renvanex.dp.chat.module.model;

public class TimeStatus {
    long timestamp;

    int status;

    public long getTimestamp() {
        return timestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }
}
