/*
 * Pending items follow the SimpleItemAction path, which has no update step, and keep the base
 * onCancel, which uncaches the item.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.storage.ChatNotifier;

/**
 * Same steps as SentItemAction. Adding caches and stores the message; removing writes its final state and
 * refreshes the thread.
 */
public class PendingItemAction extends SimpleItemAction {

    @Override
    public void onAdd(ChatItem chatItem) {
        // The item is cached before the add event is posted and before the save;
        // updateConversation then builds the thread from this item.
        ChatManager.fillMessageFields(chatItem);
        ChatManager.cacheMessage(chatItem);
        ChatEventPoster.postMessageAddEvent(chatItem);
        ChatNotifier.saveMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatNotifier.updateThread(sessionInfo);
    }

    @Override
    public void onRemove(ChatItem chatItem) {
        // Removal posts a send event and uses updateMessage rather than saveMessage, because onAdd
        // already stored the item.
        ChatEventPoster.postMessageSendEvent(chatItem);
        ChatNotifier.updateMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatNotifier.updateThread(sessionInfo);
    }
}
