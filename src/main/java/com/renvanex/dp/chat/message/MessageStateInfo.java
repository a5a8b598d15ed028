/*
 * Decodes a 35-byte message state: user, group and sequence ids, a short of flags, a timestamp,
 * and a single state byte last.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageStateInfo implements Serializable {

    public long userId;
    public long groupId;
    public long seqId;
    public short flags;
    public long timestamp;
    public byte state;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        groupId = buf.getLong();
        seqId = buf.getLong();
        flags = buf.getShort();
        timestamp = buf.getLong();
        state = buf.get();
    }
}
