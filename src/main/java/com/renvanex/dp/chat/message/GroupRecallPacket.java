package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Group send response (8464), decode-only, 44 bytes: an int result (1 = accepted), then the
 * request's transId, the msgId the server gave the message, the sender (inviterId), the server
 * time in seconds and the group id, as longs in that order.
 */
public class GroupRecallPacket implements Serializable {
    public int result;
    public long transId;
    public long msgId;
    public long inviterId;
    public long timeStamp;
    public long groupId;

    public void read(ByteBuffer buf) {
        result = buf.getInt();
        transId = buf.getLong();
        msgId = buf.getLong();
        inviterId = buf.getLong();
        timeStamp = buf.getLong();
        groupId = buf.getLong();
    }
}
