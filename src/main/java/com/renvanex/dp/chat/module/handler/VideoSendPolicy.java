/*
 * Video sends leave prepare, result and cancel empty. onSubmit fills in, moves to recent, caches
 * and stores the item, then derives its session from saveMessage. A notification and a delete
 * event come next, and the method returns whether writing the session as the thread succeeded.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.notification.ChatNotification;

public class VideoSendPolicy extends SendPolicy {

    @Override
    public void onPrepare(ChatItem item) {
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
    }

    @Override
    public boolean onSubmit(ChatItem item) {
        ChatFacade.fillMessageDetails(item);
        ChatFacade.moveToRecent(item);
        ChatFacade.cacheMessage(item);
        ChatDbFacade.updateMessage(item);
        MessageInfo session = ChatFacade.saveMessage(item);
        ChatNotification.getInstance().onNewMessage(item);
        ChatEventPoster.postDeleteEvent(item);
        return ChatDbFacade.updateThread(session);
    }

    @Override
    public void onCancel(ChatItem item) {
    }

}
