/*
 * Decodes one member's block: a transId, then a counted list of GroupMemberAttr entries read one
 * after another.
 */
package com.renvanex.dp.group.packet;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupMemberListRsp implements Serializable {
    public long transId;
    //:u32  
    public int count; //:20
    public GroupMemberAttr[] items;

    public void decode(ByteBuffer buffer) {
        transId = buffer.getLong();
        count = buffer.getInt();
        // 每个属性至少包含4字节的属性类型
        if (count < 0 || count > buffer.remaining() / 4) {
            throw new BufferUnderflowException();
        }

        items = new GroupMemberAttr[count];
        for (int i = 0; i < count; i++) {
            items[i] = new GroupMemberAttr();
            items[i].decode(buffer);
        }
    }

}
