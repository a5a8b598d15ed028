/*
 * Decodes a group page: a 28-byte fixed part with id, version, update time, type and count, then
 * up to 32 GroupMemberEntry records of 16 bytes, each read in turn.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupInfoPage implements Serializable {

    public long groupId;
    public int version;
    public long updateTime;
    public int type;
    public int count;

    public GroupMemberEntry[] members = new GroupMemberEntry[32];

    public void read(ByteBuffer buf) {
        groupId = buf.getLong();
        version = buf.getInt();
        updateTime = buf.getLong();
        type = buf.getInt();
        count = buf.getInt();

        // With count 40 only 32 entries are read and count becomes 32; a count of zero or less
        // leaves members as it was.
        if (count>32) {
            count = 32;
        }

        if (count>0) {
            members = new GroupMemberEntry[count];
        }

        for (int i=0;i<count;i++) {
            members[i] = new GroupMemberEntry();
            members[i].read(buf);
        }
    }

}
