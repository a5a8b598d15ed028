/*
 * Decodes group details: id, type, owner, a one-byte forbidden flag and count, then up to 32
 * MemberInfo records of 22 bytes each.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class GroupDetailInfo implements Serializable {

    public long groupId;
    public int type;
    public long ownerId;
    public boolean forbidden;

    public int count;
    public MemberInfo[] members = new MemberInfo[32];

    public void read(ByteBuffer buf) {
        groupId = buf.getLong();
        type = buf.getInt();
        ownerId = buf.getLong();
        // Only the byte 0x01 reads as true; any other value, such as 0x02, gives false.
        forbidden = buf.get() == 0x01;
        count = buf.getInt();
        // At most 32 members are read. If count is zero or less, members keeps its earlier array.
        if (count>32) {
            count = 32;
        }

        if (count>0) {
            members = new MemberInfo[count];
        }

        for (int i=0;i<count;i++){
            members[i] = new MemberInfo();
            members[i].read(buf);
        }
    }
}
