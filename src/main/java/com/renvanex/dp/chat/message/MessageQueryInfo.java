/*
 * Decodes a 49-byte query record in fixed order: message id, int type, user id, group id,
 * timestamp, int count, one flag byte and a trailing long extra.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageQueryInfo implements Serializable {

    public long msgId;
    public int type;
    public long userId;
    public long groupId;
    public long timestamp;
    public int count;
    public byte flags;
    public long extra;

    public void read(ByteBuffer buf) {
        msgId = buf.getLong();
        type = buf.getInt();
        userId = buf.getLong();
        groupId = buf.getLong();
        timestamp = buf.getLong();
        count = buf.getInt();
        flags = buf.get();
        extra = buf.getLong();
    }
}
