/*
 * Decodes a page of chat history: a 36-byte fixed part (group, type, id range, total, count), then
 * count ChatMessageInfo entries, each decoded by its own read.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ChatHistoryPage implements Serializable {

    public long groupId;
    public int msgType;
    public long startMsgId;
    public long endMsgId;
    public int total;
    public int count;
    public ChatMessageInfo[] messages = new ChatMessageInfo[64];

    public void read(ByteBuffer buf) {
        groupId = buf.getLong();
        msgType = buf.getInt();
        startMsgId = buf.getLong();
        endMsgId = buf.getLong();
        total = buf.getInt();
        count = buf.getInt();

        // With count 100 the field becomes 64, and only the first 64 entries are read.
        if (count>64) {
            count = 64;
        }

        // A count of zero or less leaves messages as it was, so the earlier array stays in place.
        if (count>0) {
            messages = new ChatMessageInfo[count];
        }
        for (int i=0;i<count;i++){
            messages[i] = new ChatMessageInfo();
            messages[i].read(buf);
        }
    }
}
