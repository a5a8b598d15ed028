/*
 * A send policy whose onPrepare caches, stores and announces the message. onSubmit, onCancel and a
 * successful onResult then remove it from the database and update its thread. HandlerFactory picks
 * it for type 4 when foreground is true; otherwise ChatAckHandler does the onPrepare work during
 * onSubmit.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;
import com.renvanex.dp.chat.notification.ChatNotification;

public class ChatSendHandler extends SendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
        ChatFacade.fillMessageDetails(item);

        ChatFacade.moveToRecent(item);
        ChatFacade.cacheMessage(item);
        ChatDbFacade.updateMessage(item);

        // The thread update comes before the notification and the delete event here, whereas in
        // ChatAckHandler it is the last step.
        MessageInfo extra = ChatFacade.saveMessage(item);
        ChatDbFacade.updateThread(extra);

        ChatNotification.getInstance().onNewMessage(item);
        ChatEventPoster.postDeleteEvent(item);
    }

    @Override
    public boolean onSubmit(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);

        MessageInfo extra = ChatFacade.saveMessage(item);
        return ChatDbFacade.updateThread(extra);
    }

    @Override
    public void onCancel(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        ChatDbFacade.removeMessage(item);

        MessageInfo extra = ChatFacade.saveMessage(item);
        ChatDbFacade.updateThread(extra);
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
        // A refresh event is posted even on failure; only success removes the message and updates
        // the thread.
        ChatEventPoster.postRefreshEvent(item);
        if (success) {
            ChatDbFacade.removeMessage(item);
            MessageInfo extra = ChatFacade.saveMessage(item);
            ChatDbFacade.updateThread(extra);
        }
    }
}
