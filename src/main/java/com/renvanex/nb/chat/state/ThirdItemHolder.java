/*
 * Same shape as FirstItemHolder: one ChatItem reference, null until setItem, returned as stored.
 */
package com.renvanex.nb.chat.state;

import com.renvanex.nb.chat.core.ChatItem;

public class ThirdItemHolder {
    ChatItem item = null;

    public ThirdItemHolder() {
    }

    public ChatItem getItem() {
        return item;
    }

    public void setItem(ChatItem item) {
        this.item = item;
    }
}
