/*
 * Event filter that asks FileSync to join a group in prepare, and accepts the GroupStatusEvent
 * whose timestamp field equals that group id.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.util.EventFilter;

final class GroupByIdRequest implements EventFilter
{
    final long groupId;

    GroupByIdRequest(long gid)
    {
        super();
        groupId = gid;
    }

    @Override
    public void prepare()
    {
        OwnerCenter.getInstance().getFileSync().joinGroup(groupId);
    }

    public boolean matchesGroupId(GroupStatusEvent event)
    {
        // The test reads the event's timestamp field, so an event matches only when that value
        // equals groupId.
        if (event.timestamp == groupId)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean matches(Object event)
    {
        // The cast assumes only GroupStatusEvent objects reach this filter, as GroupRequests pairs
        // it with that class.
        return matchesGroupId((GroupStatusEvent)event);
    }
}
