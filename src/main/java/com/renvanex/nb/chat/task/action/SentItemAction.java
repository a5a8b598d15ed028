/*
 * Reaction for sent items on the SimpleItemAction path: add fills, caches, announces and saves the
 * item and then writes its thread, while remove posts a send event, updates the stored message and
 * writes the thread again.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.storage.ChatNotifier;

public class SentItemAction extends SimpleItemAction {

    @Override
    public void onAdd(ChatItem chatItem) {
        ChatManager.fillMessageFields(chatItem);
        ChatManager.cacheMessage(chatItem);
        ChatEventPoster.postMessageAddEvent(chatItem);
        ChatNotifier.saveMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatNotifier.updateThread(sessionInfo);
    }

    @Override
    public void onRemove(ChatItem chatItem) {
        // onAdd has already saved the item, so removal uses updateMessage on the existing record.
        ChatEventPoster.postMessageSendEvent(chatItem);
        ChatNotifier.updateMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatNotifier.updateThread(sessionInfo);
    }
}
