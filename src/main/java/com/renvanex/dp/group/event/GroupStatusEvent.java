/*
 * Event carrying a success flag and a long; GroupEvents.postGroupStatus fills that long with a
 * group id.
 */
package com.renvanex.dp.group.event;

public class GroupStatusEvent {

    public GroupStatusEvent(boolean success, long timestamp)
    {
        super();
        this.success = success;
        this.timestamp = timestamp;
    }

    public boolean success;
	public long timestamp;

}
