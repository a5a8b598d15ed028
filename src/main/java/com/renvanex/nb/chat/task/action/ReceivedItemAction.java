/*
 * Reaction for incoming items: add records and announces a new message, update only posts a send
 * event, and remove rewrites the message and thread and returns the result of the thread write.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.chat.storage.ChatNotifier;

public class ReceivedItemAction extends ChatItemAction {

    @Override
    public void onAdd(ChatItem chatItem) {
        // Unlike SentItemAction, add marks the session recent, posts an update event rather than
        // an add event, does not cache, and raises a notification; notifyIfNeeded runs on the
        // recomputed thread before it is written.
        ChatManager.fillMessageFields(chatItem);
        ChatManager.markRecentSession(chatItem);
        ChatEventPoster.postMessageUpdateEvent(chatItem);
        ChatNotifier.saveMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatManager.notifyIfNeeded(sessionInfo);
        ChatNotifier.updateThread(sessionInfo);
        NotificationHelper.getInstance().notifyMessage(chatItem);
    }

    @Override
    public void onUpdate(ChatItem chatItem, boolean timeout) {
        ChatEventPoster.postMessageSendEvent(chatItem);
    }

    @Override
    public boolean onRemove(ChatItem chatItem) {
        ChatEventPoster.postMessageSendEvent(chatItem);
        ChatNotifier.updateMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        return ChatNotifier.updateThread(sessionInfo);
    }
}
