/*
 * Reads a user id followed by a status byte and a level byte, ten bytes in all, from the buffer.
 */
package com.renvanex.dp.group.protocol;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class StatusPacket implements Serializable
{
    public long userId;

    public byte status;

    public byte level;

    public void decode(ByteBuffer buffer)
    {
        userId = buffer.getLong();
        status = buffer.get();
        level = buffer.get();
    }
}
