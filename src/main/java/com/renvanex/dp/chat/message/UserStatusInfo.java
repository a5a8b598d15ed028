/*
 * Reads a 9-byte user status: a long user id followed by a single status byte.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class UserStatusInfo implements Serializable {

    public long userId;
    public byte status;

    public void read(ByteBuffer buf) {
        userId = buf.getLong();
        status = buf.get();
    }
}
