/*
 * Encodes a request carrying two ids, a kind byte and up to 128 long values, preceded by a
 * PacketHeader with msgType 0x0c20.
 */
package com.renvanex.dp.codec;

import java.nio.ByteBuffer;

/**
 * 编码消息请求
 */
public class ProtocolEncodeReq {

    public long transId; //:u64:7
    public long userId; //:u64:7
    public byte kind; //:u8:3
    //:u32:6
    public int count;   //128;
    public long[] values;

    public int getEncodedSize()
    {
        int size = 0;
        // 61 is the 40-byte header plus transId 8, userId 8, kind 1 and count 4; each value adds 8
        // more.
        size += 61;
        size += ( 8 * count );
        return size;
    }

    public void encode( ByteBuffer buffer )
    {
        PacketHeader header = new PacketHeader();
        header.cmd = getEncodedSize();
        header.transId = this.transId;
        header.msgType = 0x0c20;
        header.reserved = 0x30;
        header.encode(buffer);

        buffer.putLong(transId);
        buffer.putLong(userId);
        buffer.put(kind);

        // Capping rewrites the count field itself, and values must hold at least count entries.
        if( count > 128 )
        {
            count = 128;
        }
        buffer.putInt(count);

        for( int i = 0; i < count; i++ )
        {
            buffer.putLong(values[i]);
        }

    }

}
