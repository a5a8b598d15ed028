/*
 * Every hook posts a refresh event and may remove the stored message before saving its thread
 * again. Prepare and cancel remove it every time, and a result removes it only on success. Submit
 * returns the outcome of the thread update. Release keeps the base uncache.
 */
package com.renvanex.dp.chat.module.handler;

import android.text.TextUtils;

import com.renvanex.dp.chat.cache.ChatEventPoster;
import com.renvanex.dp.chat.cache.ChatFacade;
import com.renvanex.dp.chat.database.ChatDbFacade;
import com.renvanex.dp.chat.module.ChatItem;

public class TextSendPolicy extends SendPolicy {

    @Override
    public void onPrepare(ChatItem message) {
        ChatEventPoster.postRefreshEvent(message);
        ChatDbFacade.removeMessage(message);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(message));
    }

    @Override
    public void onResult(ChatItem message, boolean success) {
        ChatEventPoster.postRefreshEvent(message);
        if (success) {
            ChatDbFacade.removeMessage(message);
            ChatDbFacade.updateThread(ChatFacade.saveMessage(message));
        }
    }

    @Override
    public boolean onSubmit(ChatItem message) {
        ChatEventPoster.postRefreshEvent(message);
        // removeMessage runs on every submit because it is the left operand. The message type and
        // content are read only when it returns true, and the thread is saved in either case.
        if (ChatDbFacade.removeMessage(message)
                && message.getMsgType() == 9) {
            String stringBody = message.getContent();
            if (stringBody != null
                    && !TextUtils.isEmpty(stringBody.trim())) {
            }
        }
        return ChatDbFacade.updateThread(ChatFacade.saveMessage(message));
    }

    @Override
    public void onCancel(ChatItem message) {
        ChatEventPoster.postRefreshEvent(message);
        ChatDbFacade.removeMessage(message);
        ChatDbFacade.updateThread(ChatFacade.saveMessage(message));
    }


}
