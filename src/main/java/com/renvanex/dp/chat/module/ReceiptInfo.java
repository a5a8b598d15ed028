package com.renvanex.dp.chat.module;

import com.renvanex.dp.chat.message.GroupRecallPacket;
import com.renvanex.dp.chat.message.SessionSyncInfo;

import java.io.Serializable;

public class ReceiptInfo implements Serializable {
    public int protocolType;
    public long msgId;
    public long groupId;
    public long fromId;
    public long toId;
    public long time;

    /**
     * Session-sync receipts have no group, so groupId is 0. count maps to protocolType, sessionId
     * to msgId, userId to fromId, startTime to toId and endTime to time.
     */
    public ReceiptInfo(SessionSyncInfo sessionSyncInfo) {
        this.protocolType = sessionSyncInfo.count;
        this.msgId = sessionSyncInfo.sessionId;
        this.groupId = 0;
        this.fromId = sessionSyncInfo.userId;
        this.toId = sessionSyncInfo.startTime;
        this.time = sessionSyncInfo.endTime;
    }

    public ReceiptInfo(GroupRecallPacket groupRecallPacket) {
        this.protocolType = groupRecallPacket.type;
        this.msgId = groupRecallPacket.msgId;
        this.groupId = groupRecallPacket.groupId;
        this.fromId = groupRecallPacket.fromId;
        this.toId = groupRecallPacket.toId;
        this.time = groupRecallPacket.time;
    }
}
