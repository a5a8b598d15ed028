/*
 * State of one scheduled timer, kept by TimerManager and posted on the EventBus once it expires.
 */
package com.renvanex.nb.util;

public class TimerEvent {
    public int code;
    public int timeoutMs;
    public int startTime;
    public int type;
    public long id;
    public long group;
    public Object data;
    public TimeoutListener callback;

    TimerEvent() {

    }
}
