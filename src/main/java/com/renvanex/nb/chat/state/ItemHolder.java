/*
 * Holds one ChatItem, null until setItem; with no getter, only same-package code reads it.
 */
package com.renvanex.nb.chat.state;

import com.renvanex.nb.chat.core.ChatItem;

public class ItemHolder {
    ChatItem item = null;

    public ItemHolder() {

    }

    public void setItem(ChatItem item) {
        this.item = item;
    }
}
