/*
 * Event carrying a member list and an owner flag; the list is copied at construction, so later
 * changes to the caller's list do not show here.
 */
package com.renvanex.dp.group.event;

import java.util.ArrayList;
import java.util.List;

public class MemberListEvent {

    public MemberListEvent(List l, boolean isOwner)
    {
        super();
        members = new ArrayList(l);
        this.isOwner = isOwner;
    }

    public List members;
    public boolean isOwner;

}
