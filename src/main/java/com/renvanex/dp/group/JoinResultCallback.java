/*
 * Callback for GroupCenter.syncGroups that posts the requested group ids as a member list through
 * GroupEvents when the web call succeeds, and does nothing on failure.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.nb.webapi.BoolCallback;

import java.util.List;

class JoinResultCallback implements BoolCallback
{
    final GroupCenter owner;

    final List groups;

    JoinResultCallback(GroupCenter info, List gids)
    {
        owner = info;
        groups = gids;
    }

    @Override
    public void onResult(boolean result)
    {
        if (result)
        {
            GroupEvents.postMemberList(groups, true);
        }
    }
}
