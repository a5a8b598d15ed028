/*
 * Resend hooks for a share. Prepare fills in and caches the item, posts a message event, and
 * stores the message and its thread. A result posts a refresh and removes the stored message and
 * saves the thread only on success. Cancel removes it and saves the thread every time. Release is
 * inherited.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;

public class ShareResendPolicy extends ResendPolicy {

    @Override
    public void onPrepare(ChatItem item) {
        ChatFacade.fillMessageDetails(item);
        ChatFacade.cacheMessage(item);
        ChatEventPoster.postMessageEvent(item);
        ChatDbFacade.updateMessage(item);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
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
    public void onCancel(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(item));
    }
}
