package com.renvanex.dp.group;

import com.b.a.j;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.util.EventWaiter;
import com.renvanex.nb.webapi.WebApiStruct;

/**
 * Each method pairs a request, which sends itself in prepare, with the event class
 * EventWaiter.await matches.
 */
public class GroupRequests
{
    public static j requestGroupInfo(long gid)
    {
        return EventWaiter.await(new GroupByIdRequest(gid), GroupStatusEvent.class);
    }

    public static j requestGroupDetail(String id)
    {
        return EventWaiter.await(new GroupSearchRequest(id), WebApiStruct.WebGroupResult.class);
    }

    public static j requestGroupUpdate(String id)
    {
        return EventWaiter.await(new GroupLookupRequest(id), WebApiStruct.WebGroupResult.class);
    }

    public static j requestGroupList(String ids)
    {
        return EventWaiter.await(new GroupListRequest(ids), WebApiStruct.WebGroupListResult.class);
    }
}
