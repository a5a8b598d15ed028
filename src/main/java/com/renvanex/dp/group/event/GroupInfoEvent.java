/*
 * Wraps one GroupInfo for posting; GroupEvents.postEmpty sends it with a null GroupInfo.
 */
package com.renvanex.dp.group.event;

import com.renvanex.dp.group.model.GroupInfo;

/**
 * 群资料
 */
public class GroupInfoEvent {

    public GroupInfoEvent(GroupInfo groupInfo)
    {
        super();
        this.groupInfo = groupInfo;
    }

    private GroupInfo groupInfo;

}
