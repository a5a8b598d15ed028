/*
 * Decodes one group entry: group id, member count, then that many TypedInfoField members read in
 * sequence from the same buffer.
 */
package com.renvanex.dp.group.protocol;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupEntryPacket implements Serializable
{
    public long groupId;

    public int memberCount;

    public TypedInfoField[] members;

    public void decode(ByteBuffer buffer)
    {
        int i;

        groupId = buffer.getLong();
        memberCount = buffer.getInt();
        // each member holds at least its info type byte
        if (memberCount < 0 || memberCount > buffer.remaining())
        {
            throw new BufferUnderflowException();
        }
        // Reaching here means memberCount lies between 0 and the remaining byte count; with 5
        // bytes remaining, a count of 6 is rejected before the array is allocated.
        members = new TypedInfoField[memberCount];
        for (i = 0; i < memberCount; i++)
        {
            members[i] = new TypedInfoField();
            members[i].decode(buffer);
        }
    }
}
