/*
 * Runnable behind GroupCenter.joinGroup: it reads the currently joined id from FileSync and, if
 * that id is nonzero and differs from the target, starts an AddDelMemberTask for it before
 * starting a JoinGroupTask for the target.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.user.OwnerCenter;
import com.renvanex.nb.log.Log2;

class JoinGroupRunnable implements Runnable
{
    final GroupCenter owner;

    final long groupId;

    JoinGroupRunnable(GroupCenter info, long gid)
    {
        this.owner = info;
        this.groupId = gid;
    }

    @Override
    public void run()
    {
        Log2.verbose("GroupCenter", "JoinGroup " + groupId);

        long oldGid = OwnerCenter.getInstance().getFileSync().getSelfUserId();
        if (oldGid != groupId && oldGid != 0)
        {
            AddDelMemberTask delTask = new AddDelMemberTask(owner.executor.getHeartbeat());
            // The leave request is not awaited, so both requests are in flight at once, each on
            // the executor's heartbeat TimerManager.
            delTask.sendReq(oldGid);
        }

        JoinGroupTask joinTask = new JoinGroupTask(owner.executor.getHeartbeat());
        joinTask.sendReq(groupId);
    }
}
