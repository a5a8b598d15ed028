/*
 * Decodes a group list: a version byte, a timestamp, type and flag bytes, an entry count, then
 * that many GroupEntryPacket records read back to back.
 */
package com.renvanex.dp.group.protocol;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupListPacket implements Serializable
{
    public byte version;

    public long timestamp;

    public byte type;

    public byte flag;

    public int entryCount;

    public GroupEntryPacket[] entries;

    public void decode(ByteBuffer buffer)
    {
        int i;

        version = buffer.get();
        timestamp = buffer.getLong();
        type = buffer.get();
        flag = buffer.get();
        entryCount = buffer.getInt();
        // each entry holds at least a group id and a member count
        if (entryCount < 0 || entryCount > buffer.remaining() / 12)
        {
            throw new BufferUnderflowException();
        }
        // With 30 bytes left the limit is 30 / 12 = 2 entries, so a count of 3 throws before
        // allocation; integer division rounds the limit down.
        entries = new GroupEntryPacket[entryCount];
        for (i = 0; i < entryCount; i++)
        {
            entries[i] = new GroupEntryPacket();
            entries[i].decode(buffer);
        }
    }
}
