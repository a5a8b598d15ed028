/*
 * Decodes a message detail: id, type, user and group, then a variable-length StreamPacket body,
 * then a timestamp.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageDetailInfo implements Serializable {

    public long msgId;
    public int type;
    public long userId;
    public long groupId;
    public StreamPacket body = new StreamPacket();

    public long timestamp;

    public void read(ByteBuffer buf) {
        msgId = buf.getLong();
        type = buf.getInt();
        userId = buf.getLong();
        groupId = buf.getLong();
        // The timestamp follows the body, so where it is read depends on how many bytes body.read
        // consumes.
        body.read(buf);
        timestamp = buf.getLong();
    }

}
