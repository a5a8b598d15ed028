/*
 * Reads one 16-byte member entry: a long user id followed by two ints, role and flags.
 */
package com.renvanex.dp.chat.message;

import java.nio.ByteBuffer;

public class GroupMemberEntry {

    public long userId;
    public int role;
    public int flags;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        role = buf.getInt();
        flags = buf.getInt();
    }
}
