/*
 * Orders GroupInfo objects by join time, later joins first, for GroupCenter.getJoinedGroups.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.model.GroupInfo;

import java.util.Comparator;

class GroupJoinedComparator implements Comparator
{
    final GroupCenter owner;

    GroupJoinedComparator(GroupCenter info)
    {
        super();
        this.owner = info;
    }

    /**
     * Compares getJoinTime() values: with times 200 and 100 it returns -1, placing the 200 entry
     * first, and equal times give 0.
     */
    public int compareByMemberCount(GroupInfo ugp1, GroupInfo ugp2)
    {

        if (ugp1.getJoinTime() > ugp2.getJoinTime())
        {
            return -1;
        }
        else if (ugp1.getJoinTime() < ugp2.getJoinTime())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public int compare(Object object, Object object2)
    {
        return compareByMemberCount((GroupInfo)object, (GroupInfo)object2);
    }
}
