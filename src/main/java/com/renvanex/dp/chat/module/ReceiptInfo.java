package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.message.GroupRecallPacket;
import com.renvanex.dp.chat.message.SessionSyncInfo;

import java.io.Serializable;

public class ReceiptInfo implements Serializable {
    public int type;
    public long msgId;
    public long groupId;
    public long fromId;
    public long toId;
    public long time;

    /**
     * Session-sync receipts have no group, so groupId is 0. count maps to type, sessionId
     * to msgId, userId to fromId, startTime to toId and endTime to time.
     */
    public ReceiptInfo(SessionSyncInfo sessionSyncInfo) {
        this.type = sessionSyncInfo.count;
        this.msgId = sessionSyncInfo.sessionId;
        this.groupId = 0;
        this.fromId = sessionSyncInfo.userId;
        this.toId = sessionSyncInfo.startTime;
        this.time = sessionSyncInfo.endTime;
    }

    /**
     * Group send responses map the same way: result to type, transId to msgId, the server msgId to
     * fromId, inviterId to toId and timeStamp to time.
     */
    public ReceiptInfo(GroupRecallPacket groupRecallPacket) {
        this.type = groupRecallPacket.result;
        this.msgId = groupRecallPacket.transId;
        this.groupId = groupRecallPacket.groupId;
        this.fromId = groupRecallPacket.msgId;
        this.toId = groupRecallPacket.inviterId;
        this.time = groupRecallPacket.timeStamp;
    }
}
