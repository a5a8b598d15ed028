/*
 * Prepare fills in, caches and stores the sticker item, saves its thread, raises a notification
 * and posts a delete event. The result hook is empty. Submit and cancel both post a refresh,
 * remove the stored message and save the thread again. Submit returns whether that thread update
 * succeeded. Release falls back to uncaching the item.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.notification.ChatNotification;

public class StickerSendPolicy extends SendPolicy {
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
