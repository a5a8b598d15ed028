/*
 * A send policy that does all of its work in onSubmit and leaves its other three callbacks empty.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.notification.ChatNotification;

public class ChatAckHandler extends SendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
    }

    @Override
    public boolean onSubmit(ChatItem item) {
        // The steps run in a fixed order. Details are filled before caching and the database
        // update, and saveMessage supplies the MessageInfo that updateThread needs. The submit
        // result is whatever updateThread reports.
        ChatFacade.fillMessageDetails(item);
        ChatFacade.moveToRecent(item);
        ChatFacade.cacheMessage(item);

        ChatDbFacade.updateMessage(item);
        MessageInfo extra = ChatFacade.saveMessage(item);

        ChatNotification.getInstance().onNewMessage(item);
        ChatEventPoster.postDeleteEvent(item);

        return ChatDbFacade.updateThread(extra);
    }

    @Override
    public void onCancel(ChatItem item) {
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
    }
}
