/*
 * Holds the fixed 40-byte header that precedes each packet: encode writes ten fields in the
 * buffer's current byte order, and decode reads them back little-endian. Each new instance takes
 * its version from NetworkCenter's singleton, so the request classes only set the fields that
 * differ.
 */
package com.renvanex.dp.codec;

import com.renvanex.dp.network.NetworkCenter;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketHeader {

    public int cmd;
    public int msgType;
    public int version;
    public long transId;
    public long userId;
    public int length;
    public short flags;
    public short reserved;
    public int crc;
    public int extra;

    public PacketHeader()
    {
        version = NetworkCenter.getInstance().protocolVersion;
    }

    public void encode( ByteBuffer buffer )
    {
        // Layout is 4+2+2+8+8+4+2+2+4+4 = 40 bytes; msgType and version are cut to their low 16
        // bits.
        buffer.putInt(cmd);
        buffer.putShort((short) msgType);
        buffer.putShort((short) version);
        buffer.putLong(transId);
        buffer.putLong(userId);
        buffer.putInt(length);
        buffer.putShort(flags);
        buffer.putShort(reserved);
        buffer.putInt(crc);
        buffer.putInt(extra);
    }

    public void decode( ByteBuffer buffer )
    {
        try
        {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            cmd = buffer.getInt();
            // The mask keeps msgType unsigned, so a wire value of 0xFFFF becomes 65535 rather than
            // -1.
            msgType = buffer.getShort() & 0xFFFF;
            version = buffer.getShort();
            transId = buffer.getLong();
            userId = buffer.getLong();
            length = buffer.getInt();
            flags = buffer.getShort();
            reserved = buffer.getShort();
            crc = buffer.getInt();
            extra = buffer.getInt();
            // On success the buffer is switched to big-endian for the body, whatever order it had
            // before.
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        catch( BufferUnderflowException b )
        {

        }
    }
}
