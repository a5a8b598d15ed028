/*
 * Builds a member list request: pack encodes a header, then group, user and sequence ids, the
 * count and up to 64 ids from memberIds.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class MemberListReq implements Serializable {

    public long groupId;
    public long userId;
    public long seqId;
    public int count;

    public long[] memberIds = new long[64];

    /**
     * Sized from count as pack writes it (at most 64 ids). An empty request is 68 bytes.
     */
    public int size() {
        // A fixed 68 bytes plus 8 per id: count 2 gives 84, and a negative count is sized as 0.
        return 40 + 8 + 8 + 8 + 4 + 8 * Math.max(0, Math.min(count, 64));
    }

    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8487;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.groupId);
        buf.putLong(this.userId);
        buf.putLong(this.seqId);

        // Rewriting the field matches the Math.min in size(), so header length and body agree. A
        // negative count is written as it stands and no ids follow.
        if (count>64) {
            count = 64;
        }
        buf.putInt(count);
        for (int i=0;i<count;i++) {
            buf.putLong(memberIds[i]);
        }
    }
}
