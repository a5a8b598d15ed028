/*
 * Event carrying an enabled flag and a long; GroupEvents.postGroupFlag fills that long with a
 * transId.
 */
package com.renvanex.dp.group.event;

public class GroupFlagEvent {

    public GroupFlagEvent(boolean enable, long timestamp)
    {
        super();
        this.enabled = enable;
        this.timestamp = timestamp;
    }

    public boolean enabled;
	public long timestamp;

}
