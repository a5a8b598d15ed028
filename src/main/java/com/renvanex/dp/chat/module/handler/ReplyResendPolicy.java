/*
 * Every hook here posts a refresh event. Prepare and cancel always remove the stored message and
 * save the thread again. A result does that removal only on success. Release uses the inherited
 * uncache.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;

public class ReplyResendPolicy extends ResendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);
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
