/*
 * Builds a request listing user ids for a group: pack encodes a header, then group and sequence
 * ids, the count and up to 64 ids from userIds.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class UserIdListReq implements Serializable {

    public long groupId;
    public long seqId;
    public int count;

    public long[] userIds = new long[64];

    /**
     * Sized from count as pack writes it (at most 64 ids). An empty request is 60 bytes.
     */
    public int size() {
        return  40 + 8 + 8 + 4 + 8 * Math.max(0, Math.min(count, 64));
    }

    /**
     * The userId parameter appears only in the header transId, and the body carries no user id.
     * With count 3 the packet is 60 + 24 = 84 bytes.
     */
    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8484;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.groupId);
        buf.putLong(this.seqId);
        // Capping the field keeps the written count and ids in line with size(), which caps the
        // same way.
        if (this.count>64) {
            this.count = 64;
        }
        buf.putInt(this.count);
        for (int i=0;i<count;i++) {
            buf.putLong(this.userIds[i]);
        }
    }
}
