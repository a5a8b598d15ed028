/*
 * Sends one member-operation request carrying a GroupQuitReq for a given group and tracks it with
 * a timer from the shared TimerManager. sendReq stores the group id, starts the timer and sends
 * the request. Either the matching GroupFlagRsp passed to onEvent or the timeout ends the task,
 * with a GroupEvents post followed by cancel.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.dp.group.net.GroupNetSender;
import com.renvanex.dp.group.packet.GroupFlagRsp;
import com.renvanex.dp.group.packet.GroupQuitReq;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class AddDelMemberTask extends EventTimer
{
    private long transId;

    private long groupId;

    public AddDelMemberTask(TimerManager manager)
    {
        super(manager);
    }

    @Override
    public void cancel()
    {
        super.cancel();
    }

    public void sendReq(long groupId)
    {
        Log2.verbose("AddDelMemberTask", "sendReq() gid=" + groupId);
        this.groupId = groupId;

        // The id returned by startTimer doubles as the request's transaction id, so it must be
        // taken before sending or onEvent could not recognise the reply.
        transId = startTimer();
        sendReqInner();
    }

    private void sendReqInner()
    {
        Log2.verbose("AddDelMemberTask", "sendReqInner() muCurTransId=" + transId);

        GroupQuitReq req = new GroupQuitReq();
        req.transId = transId;
        // The request's groupId slot carries the local IM id from the shared manager, and its
        // userId slot carries the target group id.
        req.groupId = NBApplication.getSharedManager().getImid();
        req.userId = groupId;

        GroupNetSender.sendOptMemberReq(req);
    }

    @Override
    protected void onTimeout()
    {
        Log2.verbose("AddDelMemberTask", "onTransTimeout()");

        // A timeout reports through postGroupStatus, while a reply reports through postGroupFlag.
        GroupEvents.postGroupStatus(false, groupId);

        cancel();
    }

    public void onEvent(GroupFlagRsp rsp)
    {
        Log2.verbose("AddDelMemberTask", "onEvent() rsp=" + rsp);

        // Replies for other transactions are ignored and leave the timer running.
        if (matchesTimerId(rsp.transId))
        {
            stopTimer();

            Log2.verbose("AddDelMemberTask", "onEvent() sessionid=" + rsp.transId + ", result=" + rsp.flag);

            // Only a flag of 0x01 counts as success and any other value posts false; both branches
            // cancel the task.
            if (rsp.flag == 0x01)
            {
                GroupEvents.postGroupFlag(true, groupId);

                cancel();
            }
            else
            {
                GroupEvents.postGroupFlag(false, groupId);

                cancel();
            }
        }
    }
}
