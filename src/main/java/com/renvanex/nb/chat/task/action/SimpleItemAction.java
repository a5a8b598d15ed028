/*
 * Reduced form of ChatItemAction with only add and remove, where remove returns nothing; cancel
 * uncaches the item by default.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;

public abstract class SimpleItemAction {

    public abstract void onAdd(ChatItem chatItem);

    public abstract void onRemove(ChatItem chatItem);

    public void onCancel(ChatItem chatItem) {
        ChatManager.uncacheMessage(chatItem);
    }
}
