/*
 * Joins a group through one timed member-operation request. sendReq records the target, starts the
 * timer and sends a GroupMemberOptReq. The task ends when onEvent receives a GroupCreateRsp whose
 * transaction id matches the timer, or when the timer runs out. On success it clears the previous
 * group's recent chat, updates and stores the target's GroupInfo, records it as the joined group
 * and posts a status event. When the group actually changed, it also sends a message into the new
 * group.
 */
package com.renvanex.dp.group;

import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.group.util.GroupEvents;
import com.renvanex.dp.group.util.GroupInfoCache;
import com.renvanex.dp.group.model.GroupInfo;
import com.renvanex.dp.group.net.GroupNetSender;
import com.renvanex.dp.group.packet.GroupCreateRsp;
import com.renvanex.dp.group.packet.GroupMemberOptReq;
import com.renvanex.dp.e.group.GroupInfoProvider;
import com.renvanex.dp.e.group.GroupListProvider;
import com.renvanex.nb.app.NBApplication;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.EventTimer;
import com.renvanex.nb.util.TimerManager;

public class JoinGroupTask extends EventTimer
{
    private long transId;

    private long groupId;

    public JoinGroupTask(TimerManager manager)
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
        Log2.verbose("Join2GroupTask", "sendReq() gid=" + groupId);
        this.groupId = groupId;

        transId = startTimer();
        sendReqInner();
    }

    private void sendReqInner()
    {
        Log2.verbose("Join2GroupTask", "sendReqInner() muCurTransId=" + transId);

        // The single-element member list holds the local IM id, so memberCount is always 1; the
        // target group id goes in userId.
        long[] query = new long[1];
        query[0] = NBApplication.getSharedManager().getImid();

        GroupMemberOptReq req = new GroupMemberOptReq();
        req.transId = transId;
        req.groupId = NBApplication.getSharedManager().getImid();
        req.optType = 7;
        req.userId = groupId;
        req.memberCount = query.length;
        req.memberIds = query;

        GroupNetSender.sendOptMemberReq(req);
    }

    @Override
    protected void onTimeout()
    {
        Log2.verbose("Join2GroupTask", "onTransTimeout()");

        // A timeout reports failure for the target group and ends the task.
        GroupEvents.postGroupStatus(false, groupId);

        cancel();
    }

    public void onEvent(GroupCreateRsp rsp)
    {
        Log2.verbose("Join2GroupTask", "onEvent() rsp=" + rsp);

        if (matchesTimerId(rsp.transId))
        {
            stopTimer();

            // Only a result of 0x01 is success; anything else posts a false status and cancels.
            if (rsp.result == 0x01)
            {
                // Read before setGroup, so this is the previously joined group, whose thread is
                // refreshed and whose recent-chat entry is removed.
                long gid = GroupListProvider.getJoinGroupId();
                MessageInvoke.notifyThreadChanged(MessageInvoke.getLatestMsgId(gid, 1), 1);

                ChatFacade.removeRecentChat(1, gid);

                GroupInfo group = GroupInfoCache.getOrCreate(groupId);
                group.setName(rsp.groupName);
                group.setMbrCnt(rsp.memberNum);
                group.setJoinTime(System.currentTimeMillis());

                GroupInfoProvider.update(group);

                // Also read before setGroup, so it equals gid above, and the comparison below
                // detects a real change of group.
                long oldGid = GroupListProvider.getJoinGroupId();

                GroupListProvider.setGroup(groupId);

                GroupEvents.postGroupStatus(true, groupId);

                if (oldGid != groupId)
                {
                    // A member count of 0 or 1 sends the message with code 1 and any larger count
                    // with code 2; rejoining the same group sends nothing.
                    if (group.getMbrCnt() <= 1)
                    {
                        MessageInvoke.sendMessage(group.getGid(), 1, "", (short) 1);
                    }
                    else
                    {
                        MessageInvoke.sendMessage(group.getGid(), 1, "", (short) 2);
                    }
                }

                cancel();
            }
            else
            {
                GroupEvents.postGroupStatus(false, groupId);

                cancel();
            }
        }
    }
}
