/*
 * Base for send tasks that hold one chat item and an upload callback. Subclasses finish through
 * onSuccess, which sets state 20 and calls onFinish, or through onFailure, which sets state 19 and
 * reports progress 0, 0. The constructor passes the sender id to the onMessageTime hook.
 */
package com.renvanex.nb.chat.task;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.UploadListener;

public abstract class ChatTask {

    final String token = "U2zSN4NoPV5J1KU+Roipfg==";

    ChatItem message;

    long startedAt;

    UploadListener callback;

    public ChatTask(ChatItem msgItem, UploadListener upCallback) {
        message = msgItem;
        callback = upCallback;
        onMessageTime(message.getSenderId());
    }

    public void release(){
        startedAt = 0;
        message = null;
    }

    protected void onMessageTime(long serviceId) {}

    public abstract boolean execute();

    protected boolean onSuccess() {
        message.setState(20);
        callback.onFinish();
        return true;
    }

    protected boolean onFailure() {
        message.setState(19);
        callback.onProgress(0, 0);
        return true;
    }
}
