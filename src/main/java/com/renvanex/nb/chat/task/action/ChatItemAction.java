/*
 * Base for per-state reactions to a ChatItem being added, updated or removed; onRemove returns a
 * boolean, and cancelling by default only removes the item from the ChatManager cache.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;

public abstract class ChatItemAction {

    public abstract void onAdd(ChatItem chatItem);

    public abstract void onUpdate(ChatItem chatItem, boolean force);

    public abstract boolean onRemove(ChatItem chatItem);

    public void onCancel(ChatItem chatItem) {
        ChatManager.uncacheMessage(chatItem);
    }
}
