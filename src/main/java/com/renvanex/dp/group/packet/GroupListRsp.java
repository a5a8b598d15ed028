/*
 * Decodes a list response whose body is a counted sequence of GroupMemberListRsp blocks, each
 * decoded in turn from the same buffer.
 */
package com.renvanex.dp.group.packet;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupListRsp implements Serializable {
    public long transId;
    public int result;
    public long groupId;
    public int count;
    public GroupMemberListRsp[] groupItems;

    public void decode(ByteBuffer buffer) {
        transId = buffer.getLong();
        result = buffer.getInt();
        groupId = buffer.getLong();
        count = buffer.getInt();
        // 每个成员列表至少包含transId和count共12字节
        if (count < 0 || count > buffer.remaining() / 12) {
            throw new BufferUnderflowException();
        }
        groupItems = new GroupMemberListRsp[count];
        for (int i = 0; i < count; i++) {
            groupItems[i] = new GroupMemberListRsp();
            groupItems[i].decode(buffer);
        }
    }

}
