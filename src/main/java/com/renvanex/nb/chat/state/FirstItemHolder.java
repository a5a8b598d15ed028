/*
 * Mutable holder for one ChatItem, stored by reference and null until setItem is called.
 */
package com.renvanex.nb.chat.state;

import com.renvanex.nb.chat.core.ChatItem;

public class FirstItemHolder {
    ChatItem item = null;

    public FirstItemHolder() {
    }

    public ChatItem getItem() {
        return item;
    }

    public void setItem(ChatItem item) {
        this.item = item;
    }
}
