/*
 * Decodes one 12-byte list entry: a 64-bit id followed by a 32-bit flag.
 */
package com.renvanex.dp.group.packet;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupItem implements Serializable {
    public long id; //:u64:7
    public int flag; //:u32:6

    public void decode(ByteBuffer buffer) {
        id = buffer.getLong();
        flag = buffer.getInt();
    }

}
