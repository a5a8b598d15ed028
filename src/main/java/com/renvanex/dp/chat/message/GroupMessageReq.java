/*
 * Builds a group send request: pack encodes a header, the group, user and sequence ids and
 * msgCount, then the embedded message via its write.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupMessageReq implements Serializable {

    public long groupId;
    public long userId;
    public long seqId;
    public int msgCount;
    public ChatMessageInfo message;

    public int size() {
        // 60 bytes plus message.size(), which is 134 plus what getStringLen2 reports for the
        // content. message must be set first, or this throws NullPointerException.
        return 40 + 8 + 8 + 8 + 4 + this.message.size();
    }

    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8465;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.groupId);
        buf.putLong(this.userId);
        buf.putLong(this.seqId);
        buf.putInt(this.msgCount);
        this.message.write(buf);

    }
}
