/*
 * Decodes a 28-byte read receipt: user id, peer id, an int message type and the read time as a
 * long.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ReadReceiptInfo implements Serializable {

    public long userId;
    public long peerId;
    public int msgType;
    public long readTime;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        peerId = buf.getLong();
        msgType = buf.getInt();
        readTime = buf.getLong();
    }
}
