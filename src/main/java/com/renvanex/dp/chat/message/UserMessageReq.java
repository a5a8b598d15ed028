/*
 * Builds a message request: pack encodes a header of type 8243, then the userId field and the
 * embedded message via its write.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

/**
 * User message request packet (header + body builder)
 */
public class UserMessageReq {

    public long userId;
    public ChatMessageInfo message;

    public int size() {
        // 48 bytes plus message.size(); message must be non-null.
        return 40 + 8 + message.size();
    }

    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        // The four header fields may be set in any order, since encode runs only after all are
        // assigned.
        header.cmd = size();
        header.transId = userId;
        header.msgType = 8243;
        header.reserved = 48;
        header.encode(buf);

        buf.putLong(this.userId);
        message.write(buf);
    }
}
