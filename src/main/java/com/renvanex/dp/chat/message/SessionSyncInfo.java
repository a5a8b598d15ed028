/*
 * Decodes a 36-byte session sync record: an int count first, then session id, user id, start time
 * and end time as longs.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class SessionSyncInfo implements Serializable {

    public int count;
    public long sessionId;
    public long userId;
    public long startTime;
    public long endTime;

    public void read(ByteBuffer buf) {
        count = buf.getInt();
        sessionId = buf.getLong();
        userId = buf.getLong();
        startTime = buf.getLong();
        endTime = buf.getLong();
    }
}
