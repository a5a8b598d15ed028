/*
 * Pairs a ChatItem with a sent flag. The flag reads false and the message null until their setters
 * are called.
 */
package com.renvanex.dp.chat.module.model;

import com.renvanex.dp.chat.module.ChatItem;

public class PendingMessage {

    boolean sent;

    ChatItem message;

    public void setMessage(ChatItem message) {
        this.message = message;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }

    public ChatItem getMessage() {
        return message;
    }
}
