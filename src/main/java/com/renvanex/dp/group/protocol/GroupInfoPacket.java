/*
 * Decodes a group's id, level, name, member count, notice and member limit from the buffer in that
 * fixed order, reading the name and notice with StreamBufUtil.readShortString.
 */
package com.renvanex.dp.group.protocol;

import com.renvanex.dp.codec.StreamBufUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupInfoPacket implements Serializable
{
    public long groupId;

    public int level;

    public String name;

    public int memberCount;

    public String notice;

    public int maxMembers;

    public void decode(ByteBuffer buffer)
    {
        groupId = buffer.getLong();
        level = buffer.getInt();
        name = StreamBufUtil.readShortString(buffer);
        memberCount = buffer.getInt();
        notice = StreamBufUtil.readShortString(buffer);
        maxMembers = buffer.getInt();
    }
}
