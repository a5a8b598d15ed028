/*
 * Decodes a response made of fixed scalar fields followed by a counted list of ProtocolItem
 * entries, each decoded in turn from the same buffer.
 */
package com.renvanex.dp.codec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ProtocolDecodeRsp implements Serializable {

    public long transId; //:u64:7
    public byte kind; //:u8:3
    public byte flag; //:u8:3
    public long userId; //:u64:7
    public byte state; // :u8:3
    public int count;  //128; //:u32:6
    public ProtocolItem[] items; // array[u32] (struct)

    public void decode( ByteBuffer buffer )
    {

        transId = buffer.getLong();
        kind = buffer.get();
        flag = buffer.get();
        userId = buffer.getLong();
        state = buffer.get();

        count = buffer.getInt();
        // A negative count is rejected as underflow before any array is allocated.
        if( count < 0 )
        {
            throw new BufferUnderflowException();
        }
        // Counts over 128 are capped, so at most 128 items are read; a wire count of 200 yields
        // 128 items and count reads back as 128.
        if( count > 128 )
        {
            count = 128;
        }
        items = new ProtocolItem[count];
        for( int i = 0; i < count; i++ )
        {
            items[i] = new ProtocolItem();
            items[i].decode(buffer);
        }

    }

}
