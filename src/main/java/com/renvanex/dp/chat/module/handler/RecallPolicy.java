/*
 * Prepare fills in and caches the item, stores the message and its thread, raises a notification
 * and posts a delete event. Submit, cancel and a successful result do the opposite: each posts a
 * refresh, removes the stored message and saves the thread again. A failed result only posts the
 * refresh. Submit returns whether the thread update succeeded. Release uses the base uncache.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.notification.ChatNotification;

public class RecallPolicy extends SendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
        ChatFacade.fillMessageDetails(item);
        ChatFacade.cacheMessage(item);
        ChatDbFacade.updateMessage(item);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
        ChatNotification.getInstance().onNewMessage(item);
        ChatEventPoster.postDeleteEvent(item);
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
        ChatEventPoster.postRefreshEvent(item);
        if (success) {
            ChatDbFacade.removeMessage(item);
            ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
        }
    }

    @Override
    public boolean onSubmit(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);
        return ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
    }

    @Override
    public void onCancel(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
    }
}
