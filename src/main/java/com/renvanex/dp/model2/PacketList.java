/*
 * Writes a short count then each non-null PacketItem; getPacketSize trusts count, so count 3 gives
 * 2 + 3 * 10 = 32 bytes, and a null items array gives 2.
 */
package com.renvanex.dp.model2;

import java.nio.ByteBuffer;

/**
 * Description: Short list packet
 */
public class PacketList {
    public short count;
    public PacketItem[] items;

    public int getPacketSize() {
        if (this.items == null) {
            return 2;
        } else {
            return 2 + this.count * PacketItem.getPacketSize();
        }
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.putShort(this.count);
        if (this.items != null) {
            for (PacketItem item : this.items) {
                // Null entries are skipped, so count must equal the non-null items for the written
                // bytes to match getPacketSize.
                if (item != null) {
                    item.writeTo(buffer);
                }
            }
        }
    }

}
