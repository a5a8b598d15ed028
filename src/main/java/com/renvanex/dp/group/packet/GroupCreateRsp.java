/*
 * Decodes a group-creation response: fixed result fields, a counted list of 12-byte GroupItem
 * entries, then a member count and a group name in the two-byte-length string form, read strictly
 * in that order.
 */
package com.renvanex.dp.group.packet;

import com.renvanex.dp.codec.StreamBufUtil;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupCreateRsp implements Serializable {

    public long transId;
    public int result;
    public long opTime;
    public int opType;
    public long groupId;
    public int itemCount;
    public GroupItem[] items;

    public int memberNum;
    public String groupName;

    public void decode(ByteBuffer buffer) {
        transId = buffer.getLong();
        result = buffer.getInt();
        opTime = buffer.getLong();
        opType = buffer.getInt();
        groupId = buffer.getLong();
        itemCount = buffer.getInt();
        // 每个GroupItem占12字节
        if (itemCount < 0 || itemCount > buffer.remaining() / 12) {
            throw new BufferUnderflowException();
        }
        items = new GroupItem[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new GroupItem();
            items[i].decode(buffer);
        }
        memberNum = buffer.getInt();
        groupName = StreamBufUtil.readString(buffer);
    }

    @Override
    public String toString() {
        return "muTransId = " + transId + " muResult = " + result + " muGroupId = " + groupId + " muMemberNum = " + memberNum + " muGroupName = "
                + groupName;
    }
}
