/*
 * Reaction for failed items in which add and update do nothing and all the work happens on
 * removal.
 */
package com.renvanex.nb.chat.task.action;

import com.renvanex.nb.chat.conversation.ChatEventPoster;
import com.renvanex.nb.chat.conversation.ChatManager;
import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.ThreadItem;
import com.renvanex.nb.chat.notify.NotificationHelper;
import com.renvanex.nb.chat.storage.ChatNotifier;

public class FailedItemAction extends ChatItemAction {

    @Override
    public void onAdd(ChatItem chatItem) {

    }

    @Override
    public void onUpdate(ChatItem chatItem, boolean timeout) {

    }

    @Override
    public boolean onRemove(ChatItem chatItem) {
        // Fields are filled first so the update event and the saved message carry them; then the
        // thread is recomputed, the notify checks run, and the result of the thread write is
        // returned.
        ChatManager.fillMessageFields(chatItem);
        ChatManager.markRecentSession(chatItem);
        ChatEventPoster.postMessageUpdateEvent(chatItem);
        ChatNotifier.saveMessage(chatItem);
        ThreadItem sessionInfo = ChatManager.updateConversation(chatItem);
        ChatManager.notifyIfNeeded(sessionInfo);
        NotificationHelper.getInstance().notifyMessage(chatItem);
        return ChatNotifier.updateThread(sessionInfo);
    }
}
