/*
 * Builds a message body request: pack encodes a header, then user, group and sequence ids, then
 * the StreamPacket body through its own write.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MessageBodyReq implements Serializable {

    public long userId;
    public long groupId;
    public long seqId;
    public StreamPacket body = new StreamPacket();

    public int size() {
        // 64 fixed bytes plus body.getSize(); the header length is right only while getSize counts
        // exactly what body.write emits.
        return 40 + 8 + 8 + 8 + body.getSize();
    }
    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8460;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.userId);
        buf.putLong(this.groupId);
        buf.putLong(this.seqId);
        this.body.write(buf);
    }
}
