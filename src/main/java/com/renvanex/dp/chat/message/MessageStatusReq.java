/*
 * Builds a status update request: pack encodes a header with the caller's transId, then user,
 * group and sequence ids, a timestamp and an int status.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageStatusReq implements Serializable {

    public long userId;
    public long groupId;
    public long seqId;
    public long timestamp;
    public int status;

    public int size() {
        // 76 bytes: 40 for the header and a 36-byte body of four longs and one int.
        return 40 + 8 + 8 + 8 + 8 + 4;
    }

    public void pack(long transId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8463;
        header.transId = transId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.userId);
        buf.putLong(this.groupId);
        buf.putLong(this.seqId);
        buf.putLong(this.timestamp);
        buf.putInt(this.status);
    }
}
