/*
 * Writes an acknowledgement: write encodes a header, then msgId, userId and seqId, which is 20
 * body bytes. The header transId comes from the userId field, not from a parameter.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

public class AckRequest {

    public long msgId;
    public long userId;
    public int seqId;

    public int size() {
        // 60 bytes in all: 40 counted for the header plus two longs and an int.
        return 40 + 8 + 8 + 4;
    }

    public void write(ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 16544;
        header.transId = this.userId;
        header.cmd = size();
        header.reserved = 48;
        header.encode(buf);

        buf.putLong(msgId);
        buf.putLong(userId);
        buf.putInt(seqId);
    }
}
