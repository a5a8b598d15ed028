/*
 * Carries no data; GroupEvents.postClear posts it as a bare signal.
 */
package com.renvanex.dp.group.event;

public class GroupClearEvent {

    public GroupClearEvent()
    {
    }

}
