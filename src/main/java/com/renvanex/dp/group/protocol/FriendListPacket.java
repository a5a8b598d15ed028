/*
 * Serialises a list of TypedInfoField entries behind a PacketHeader of type 3086, writing the
 * owner id, flag and count before the entries.
 */
package com.renvanex.dp.group.protocol;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

public class FriendListPacket
{
    public long ownerId;

    public byte flag;

    public int count;

    public TypedInfoField[] entries;

    public int computeSize()
    {
        int i;
        // header and fixed fields take 53 bytes
        int size = 53;

        // Only the first count entries are used, so entries must hold at least count items; two
        // entries of info type 22 (1 type byte plus 8 each) give 53 + 9 + 9 = 71.
        for (i = 0; i < count; i++)
        {
            size += entries[i].computeSize();
        }

        return size;
    }

    public void encode(ByteBuffer buf)
    {
        int i;

        PacketHeader header = new PacketHeader();
        header.msgType = 3086;
        header.transId = ownerId;
        // The header carries the total size from computeSize, so count and entries must not change
        // between sizing and writing.
        header.cmd = computeSize();
        header.reserved = 48;
        header.encode(buf);

        buf.putLong(ownerId);
        buf.put(flag);
        buf.putInt(count);

        for (i = 0; i < count; i++)
        {
            entries[i].encode(buf);
        }
    }
}
