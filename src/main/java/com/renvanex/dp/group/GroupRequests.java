/*
 * Static entry points that pair each request filter with the event class it waits for, hand both
 * to EventWaiter.await and return the resulting bolts Task.
 */
package com.renvanex.dp.group;

import bolts.Task;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.util.EventWaiter;
import com.renvanex.nb.webapi.WebApiStruct;

public class GroupRequests
{
    public static Task requestGroupInfo(long gid)
    {
        return EventWaiter.await(new GroupByIdRequest(gid), GroupStatusEvent.class);
    }

    /**
     * The detail and update requests both wait on WebGroupResult, but send through WebApi.getGroup
     * and WebApi.addGroup respectively.
     */
    public static Task requestGroupDetail(String id)
    {
        return EventWaiter.await(new GroupSearchRequest(id), WebApiStruct.WebGroupResult.class);
    }

    public static Task requestGroupUpdate(String id)
    {
        return EventWaiter.await(new GroupLookupRequest(id), WebApiStruct.WebGroupResult.class);
    }

    public static Task requestGroupList(String ids)
    {
        return EventWaiter.await(new GroupListRequest(ids), WebApiStruct.WebGroupListResult.class);
    }
}
