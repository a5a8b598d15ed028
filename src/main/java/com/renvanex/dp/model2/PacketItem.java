/*
 * Fixed 10-byte record, 2 + 8: a short then a long, in the buffer's current byte order.
 */
package com.renvanex.dp.model2;

import java.nio.ByteBuffer;

/**
 * Description: Short and long value pair
 */
public class PacketItem {
    public short shortValue;
    public long longValue;

    public static int getPacketSize() {
        return 2 + 8;
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.putShort(this.shortValue);
        buffer.putLong(this.longValue);
    }
}
