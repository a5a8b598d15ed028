/*
 * Applies a web group-info result. On success, each non-null entry is merged into its cached
 * GroupInfo and the whole batch is written with one GroupInfoProvider.updateList call. The
 * callback, if given, then receives the success flag on failure as well as on success.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.nb.webapi.BoolCallback;
import com.renvanex.nb.webapi.WebApiStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GroupInfoResultRunnable implements Runnable
{
    final GroupCenter owner;

    final WebApiStruct.WebGetGroupInfoResult result;

    final BoolCallback callback;

    GroupInfoResultRunnable(GroupCenter info, WebApiStruct.WebGetGroupInfoResult rsp, BoolCallback con)
    {
        this.owner = info;
        result = rsp;
        callback = con;
    }

    @Override
    public void run()
    {
        if (result.isSuccess())
        {
            List groups = new ArrayList();
            WebApiStruct.WebGroupResultData data;
            GroupInfo group;

            for (Iterator iterator = result.getData().iterator(); iterator.hasNext();)
            {
                data = (WebApiStruct.WebGroupResultData)iterator.next();
                if (data == null)
                {
                    continue;
                }

                group = GroupInfoCache.getOrCreate(data.getGid());
                // Falls back to a fresh, uncached object when the cache yields none, so the entry
                // is still written to the provider.
                if (group == null)
                {
                    group = new GroupInfo();
                }

                group.setGid(data.getGid());

                group.setData(data);

                groups.add(group);
            }

            // Called even when every entry was null, in which case the list is empty.
            GroupInfoProvider.updateList(groups);
        }

        if (callback != null)
        {
            callback.onResult(result.isSuccess());
        }
    }
}
