/*
 * Reads one 22-byte member record: user id and group id as longs, an int role and a short of
 * flags.
 */
package com.renvanex.dp.chat.message;

import java.nio.ByteBuffer;

public class MemberInfo {

    public long userId;
    public long groupId;

    public int role;
    public short flags;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        groupId = buf.getLong();
        role = buf.getInt();
        flags = buf.getShort();
    }
}
