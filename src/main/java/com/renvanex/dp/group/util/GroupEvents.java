/*
 * Wraps each group event in its event object and posts it on the default greenrobot EventBus, so
 * subscribers registered there receive it.
 */
package com.renvanex.dp.group.util;

import com.renvanex.dp.group.event.GroupClearEvent;
import com.renvanex.dp.group.event.GroupFlagEvent;
import com.renvanex.dp.group.event.GroupInfoEvent;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.dp.group.event.MemberListEvent;
import com.renvanex.dp.group.model.GroupInfo;

import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupEvents {


    public static void postClear()
    {
        EventBus.getDefault().post(new GroupClearEvent());
    }


    public static void postGroupInfo(GroupInfo groupinfo)
    {
        EventBus.getDefault().post(new GroupInfoEvent(groupinfo));
    }


    public static void postMemberList(List list, boolean isOwner)
    {
        EventBus.getDefault().post(new MemberListEvent(list,isOwner));
    }

    
    public static void postGroupStatus(boolean success,long gid)
    {
        // The group id is stored in the event's timestamp field.
        EventBus.getDefault().post(new GroupStatusEvent(success,gid));
    }

    
    
    public static void postEmpty()
    {
        // Signals an empty state by posting a GroupInfoEvent with a null GroupInfo.
        postGroupInfo(null);
    }


    public static void postGroupFlag( boolean enabled, long transId )
    {
        // The transId likewise lands in the event's timestamp field.
        EventBus.getDefault().post(new GroupFlagEvent(enabled,transId));
    }

    
}
