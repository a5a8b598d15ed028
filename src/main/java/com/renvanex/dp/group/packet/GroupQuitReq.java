/*
 * Encodes a quit request as a PacketHeader with msgType 0x2089, followed by three 64-bit ids.
 */
package com.renvanex.dp.group.packet;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

public class GroupQuitReq {
    public long transId;
    public long groupId; // :u64:7
    public long userId; // :u64:7

    public int getEncodedSize() {
        int size = 0;
        // 64 is the 40-byte header plus three 8-byte ids; the size never varies.
        size += 64;
        return size;
    }

    public void encode(ByteBuffer buffer) {
        PacketHeader header = new PacketHeader();
        header.msgType = 0x2089;
        header.transId = groupId;
        header.cmd = getEncodedSize();
        header.reserved = 0x37;
        header.encode(buffer);

        buffer.putLong(transId);
        buffer.putLong(groupId);
        buffer.putLong(userId);
    }

}
