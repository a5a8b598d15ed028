/*
 * Wraps one ChatMessageInfo, created up front, and read decodes into it by delegating to its read.
 */
package com.renvanex.dp.chat.message;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class ChatMessageContainer implements Serializable {

    public ChatMessageInfo message = new ChatMessageInfo();

    public void read(ByteBuffer buf) {
        message.read(buf);
    }
}
