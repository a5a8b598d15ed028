/*
 * Decodes a stored message: id, group and user as longs, then the StreamPacket body, then a
 * timestamp read from just after the body's bytes.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageRecord implements Serializable {

    public long msgId;
    public long groupId;
    public long userId;
    public long timestamp;
    public StreamPacket body = new StreamPacket();

    public void read(ByteBuffer buf) {
        msgId = buf.getLong();
        groupId = buf.getLong();
        userId = buf.getLong();
        body.read(buf);
        timestamp = buf.getLong();
    }
}
