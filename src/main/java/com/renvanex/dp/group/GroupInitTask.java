/*
 * Runnable posted by GroupCenter.init that logs, then initialises GroupListProvider and after it
 * GroupInfoProvider, in that order.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.log.Log2;

class GroupInitTask implements Runnable
{
    final GroupCenter owner;

    GroupInitTask(GroupCenter info)
    {
        this.owner = info;
    }

    @Override
    public void run()
    {
        Log2.verbose("GroupCenter", "init()");

        GroupListProvider.init();

        GroupInfoProvider.init();

    }
}
