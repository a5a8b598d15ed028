/*
 * Mutable box for one ChatItem; getMessage returns null until setMessage has been called.
 */
package com.renvanex.dp.chat.module.model;

import com.renvanex.dp.chat.module.ChatItem;

public class MessageHolder {
    ChatItem message;


    public ChatItem getMessage() {
        return message;
    }

    public void setMessage(ChatItem message) {
        this.message = message;
    }

}
