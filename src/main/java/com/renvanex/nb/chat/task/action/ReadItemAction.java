/*
 * Reaction for read items in which every hook posts a send event first. Add and remove always
 * rewrite the message and refresh its thread; update does so only when timeout is true, and remove
 * returns the result of the thread write.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.storage.ChatNotifier;

public class ReadItemAction extends ChatItemAction {

    /**
     * Adding a read item writes the stored message and refreshes its thread, the same steps as
     * onRemove.
     */
    @Override
    public void onAdd(ChatItem chatItem) {
        ChatEventPoster.postMessageSendEvent(chatItem);
        ChatNotifier.updateMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatNotifier.updateThread(sessionInfo);
    }

    @Override
    public void onUpdate(ChatItem chatItem, boolean timeout) {
        ChatEventPoster.postMessageSendEvent(chatItem);
        // Without a timeout only the event is posted, so storage keeps its previous state until a
        // timed-out update or a removal.
        if (timeout) {
            ChatNotifier.updateMessage(chatItem);
            ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
            ChatNotifier.updateThread(sessionInfo);
        }
    }

    @Override
    public boolean onRemove(ChatItem chatItem) {
        ChatEventPoster.postMessageSendEvent(chatItem);
        ChatNotifier.updateMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        return ChatNotifier.updateThread(sessionInfo);
    }
}
