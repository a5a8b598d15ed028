/*
 * Send task that completes at once: execute sets state 20 and calls the callback's onFinish
 * without any transfer.
 */
package com.renvanex.nb.chat.task;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.core.UploadListener;

public class ImmediateTask extends ChatTask {

    public ImmediateTask(ChatItem chatItem, UploadListener callback) {
        super(chatItem, callback);
    }

    @Override
    public boolean execute() {
        return onSuccess();
    }
}
