/*
 * Builds a heartbeat: pack encodes a header with the caller's transId, then the userId and
 * timestamp fields as two longs.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class HeartbeatReq implements Serializable {

    public long userId;
    public long timestamp;

    public int size() {
        // Returns 56 in all; the body written after the header is 16 bytes.
        return 24 + 8 + 8 + 8 + 8;
    }
    public void pack(long transId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8482;
        header.transId = transId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.userId);
        buf.putLong(this.timestamp);
    }
}
