/*
 * Returns the provider's GroupInfo for an id or, if it has none, a fresh one holding only that id,
 * which is not stored anywhere here.
 */
package com.renvanex.dp.group.util;

import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.dp.group.model.GroupInfo;

public class GroupInfoCache {


    public static GroupInfo getOrCreate(long groupId)
    {

        GroupInfo g = GroupInfoProvider.getGroupInfo(groupId);
        if (g == null)
        {
            g = new GroupInfo(groupId);
        }
        return g;
        
        
    }

}
