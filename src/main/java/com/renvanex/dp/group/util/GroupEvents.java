package com.renvanex.dp.group.util;

import a.a.a.c;

import com.renvanex.dp.group.event.GroupClearEvent;
import com.renvanex.dp.group.event.GroupFlagEvent;
import com.renvanex.dp.group.event.GroupInfoEvent;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.dp.group.event.MemberListEvent;
import com.renvanex.dp.group.model.GroupInfo;

import java.util.List;

public class GroupEvents {


    public static void postClear()
    {
        c.a().c(new GroupClearEvent());
    }


    public static void postGroupInfo(GroupInfo groupinfo)
    {
        c.a().c(new GroupInfoEvent(groupinfo));
    }


    /**
     * The event copies the list, so the caller may reuse or change it afterwards.
     */
    public static void postMemberList(List list, boolean isOwner)
    {
        c.a().c(new MemberListEvent(list,isOwner));
    }

    
    public static void postGroupStatus(boolean success,long gid)
    {
        c.a().c(new GroupStatusEvent(success,gid));
    }

    
    
    /**
     * Posts a GroupInfoEvent holding null, so its handlers must accept a null group.
     */
    public static void postEmpty()
    {
        postGroupInfo(null);
    }


    public static void postGroupFlag( boolean enabled, long transId )
    {
        c.a().c(new GroupFlagEvent(enabled,transId));
    }

    
}
