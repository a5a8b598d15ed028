/*
 * Front end for group operations: init, joinGroup, updateGroupInfo, onGroupInfoResult and
 * postEvent each wrap their arguments in a Runnable and hand it to the ChangeListener given at
 * construction. That work therefore runs wherever that executor runs it, in the order it was
 * posted. The read methods instead query GroupListProvider and GroupInfoCache directly on the
 * calling thread. syncGroups asks WebApi for the joined group's info and leaves JoinResultCallback
 * to announce the member list on success.
 */
package com.renvanex.dp.group;

import android.os.Handler;
import android.os.Looper;

import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.webapi.BoolCallback;
import com.renvanex.nb.webapi.WebApi;
import com.renvanex.nb.webapi.WebApiStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GroupCenter
{
    final String tag = "GroupCenter";

    /**
     * Shared with the posted runnables; JoinGroupRunnable also takes its TimerManager from this
     * executor's getHeartbeat().
     */
    ChangeListener executor;

    private Handler mainHandler;

    public GroupCenter(ChangeListener executor)
    {
        super();
        this.executor = executor;

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void init()
    {
        executor.post(new GroupInitTask(this));
    }

    public void joinGroup(long gid)
    {
        executor.post(new JoinGroupRunnable(this, gid));
    }

    public void updateGroupInfo(long gid, String name, int memberNum)
    {
        executor.post(new UpdateGroupInfoRunnable(this, gid, memberNum));
    }

    public void onGroupInfoResult(WebApiStruct.WebGetGroupInfoResult result, BoolCallback callback)
    {
        executor.post(new GroupInfoResultRunnable(this, result, callback));
    }

    public void postEvent(final Object eventObj)
    {
        executor.post(new PostEventRunnable(this, eventObj));
    }

    /**
     * Returns the currently joined group id from GroupListProvider; syncGroups treats 0 as no
     * group.
     */
    public long getSelfUserId()
    {
        return GroupListProvider.getJoinGroupId();
    }

    /**
     * Returns null, not an empty list, when the provider has no other groups; ids of 0 and ids
     * with no cache entry are skipped.
     */
    public ArrayList getJoinedGroups()
    {
        ArrayList groups = GroupListProvider.getOtherGroups();

        ArrayList list = null;
        if (groups != null && groups.size() != 0)
        {
            list = new ArrayList();
            for (Iterator iterator = groups.iterator(); iterator.hasNext();)
            {
                long gid = ((Long)iterator.next()).longValue();
                if (gid != 0)
                {
                    GroupInfo group = GroupInfoCache.getOrCreate(gid);
                    if (group != null)
                    {
                        list.add(group);
                    }
                }
            }

            try
            {
                // Sorts by newest join time first; an exception from the sort is caught and the
                // list is still returned.
                Collections.sort(list, (Comparator)new GroupJoinedComparator(this));
            }
            catch (Exception e)
            {
            }
        }

        return list;
    }

    public void syncGroups()
    {
        long selfGid = getSelfUserId();
        // Nothing is requested while no group is joined, that is while the id is 0.
        if (selfGid != 0)
        {
            List gids = new ArrayList();
            gids.add(selfGid);

            WebApi.getGroupInfo(gids, new JoinResultCallback(this, gids));
        }
    }

}
