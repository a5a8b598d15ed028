/*
 * Serialises an owner id, a flag, a list of long ids and a byte payload behind a PacketHeader of
 * type 3090, whose size field comes from computeSize.
 */
package com.renvanex.dp.group.protocol;

import com.renvanex.dp.codec.PacketHeader;

import java.nio.ByteBuffer;

public class IdListPacket
{
    public long ownerId;

    public byte flag;

    public int idCount;

    public long[] ids;

    public int dataLength;

    public byte[] data;

    public int computeSize()
    {
        // header and fixed fields take 53 bytes, plus the data length field
        return 53 + idCount * 8 + 4 + dataLength * 1;
    }

    public void encode(ByteBuffer buf)
    {
        int i;

        PacketHeader header = new PacketHeader();
        header.msgType = 3090;
        header.transId = ownerId;
        header.cmd = computeSize();
        header.reserved = 48;
        header.encode(buf);

        buf.putLong(ownerId);
        buf.put(flag);
        buf.putInt(idCount);
        // Both counts are written before either array, so a reader sees idCount, dataLength, the
        // ids, then the bytes; for 2 ids and 3 data bytes computeSize gives 53 + 16 + 4 + 3 = 76.
        buf.putInt(dataLength);
        // ids and data must hold at least idCount and dataLength items respectively.
        for (i = 0; i < idCount; i++)
        {
            buf.putLong(ids[i]);
        }
        for (i = 0; i < dataLength; i++)
        {
            buf.put(data[i]);
        }
    }
}
