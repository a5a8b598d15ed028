/*
 * Runnable behind GroupCenter.updateGroupInfo: it stores the given count as the member count of
 * the cached GroupInfo, writes it through GroupInfoProvider and posts a one-element member list
 * event for the group.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.nb.log.Log2;

import java.util.ArrayList;
import java.util.List;

class UpdateGroupInfoRunnable implements Runnable
{
    final GroupCenter owner;

    final long groupId;

    /**
     * Holds the member count passed by GroupCenter.updateGroupInfo; it is applied with setMbrCnt.
     */
    final int groupType;

    UpdateGroupInfoRunnable(GroupCenter info, long gid, int type)
    {
        this.owner = info;
        this.groupId = gid;
        this.groupType = type;
    }

    @Override
    public void run()
    {
        if (groupId == 0)
        {
            // Id 0 is only logged, and the update still goes ahead for it.
            Log2.warn("GroupCenter", "updateGroupInfo groupId = 0");
        }

        GroupInfo group = GroupInfoCache.getOrCreate(groupId);
        group.setMbrCnt(groupType);

        GroupInfoProvider.update(group);

        List gids = new ArrayList();
        gids.add(groupId);
        GroupEvents.postMemberList(gids, true);
    }
}
