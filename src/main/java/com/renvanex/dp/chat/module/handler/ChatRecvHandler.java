/*
 * A receive policy that stores and announces a message in onResult and removes it in onCancel;
 * onPrepare does nothing.
 */
package com.renvanex.dp.chat.module.handler;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;

public class ChatRecvHandler extends ResendPolicy {
    @Override
    public void onPrepare(ChatItem item) {
    }

    @Override
    public void onCancel(ChatItem item) {
        ChatEventPoster.postRefreshEvent(item);
        // The thread is still updated after removal, using the MessageInfo that saveMessage
        // returns.
        ChatDbFacade.removeMessage(item);

        MessageInfo extra = ChatFacade.saveMessage(item);
        ChatDbFacade.updateThread(extra);
    }

    @Override
    public void onResult(ChatItem item, boolean success) {
        // The success flag is ignored, so a failed result is cached, posted and written just like
        // a successful one.
        ChatFacade.fillMessageDetails(item);

        ChatFacade.cacheMessage(item);
        ChatEventPoster.postMessageEvent(item);
        ChatDbFacade.updateMessage(item);

        MessageInfo extra = ChatFacade.saveMessage(item);
        ChatDbFacade.updateThread(extra);
    }
}
