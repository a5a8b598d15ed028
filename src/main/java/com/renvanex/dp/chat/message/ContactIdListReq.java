/*
 * Builds a request carrying a user id and up to 64 contact ids: pack encodes a header whose cmd is
 * size(), then the user id, the count and that many ids.
 */
package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ContactIdListReq implements Serializable {

    public long userId;
    public int count;
    public long[] contactIds = new long[64];

    /**
     * Sized from count as pack writes it (at most 64 ids). An empty request is 52 bytes.
     */
    public int size() {
        return 40 + 8 + 4 + 8 * Math.max(0, Math.min(count, 64));
    }

    /**
     * The userId parameter fills the header transId, while the body writes the userId field.
     */
    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8486;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.userId);
        // The cap rewrites the field and matches size(): with count 100, both header and body
        // describe 64 ids, 564 bytes in all.
        if (this.count>64) {
            this.count = 64;
        }
        buf.putInt(this.count);
        for (int i=0;i<count;i++) {
            buf.putLong(this.contactIds[i]);
        }

    }
}
