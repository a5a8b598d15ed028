package com.renvanex.dp.chat.message;

import com.renvanex.dp.codec.PacketHeader;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ContactIdListReq implements Serializable {

    public long userId;
    public int count;
    public long[] contactIds = new long[64];

    /**
     * Sized from contactIds.length: the default 64 slots give 52 + 512 = 564.
     */
    public int size() {
        return 40 + 8 + 4 + (contactIds == null ? 0 : (8 * contactIds.length));
    }

    public void pack(long userId, ByteBuffer buf) {
        PacketHeader header = new PacketHeader();
        header.msgType = 8486;
        header.transId = userId;
        header.cmd = size();
        header.reserved = 55;
        header.encode(buf);

        buf.putLong(this.userId);
        // The clamp persists in the field, and contactIds needs count entries. A negative count
        // writes no ids.
        if (this.count>64) {
            this.count = 64;
        }
        buf.putInt(this.count);
        for (int i=0;i<count;i++) {
            buf.putLong(this.contactIds[i]);
        }

    }
}
