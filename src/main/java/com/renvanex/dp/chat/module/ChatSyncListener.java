/*
 * Whenever a single user's info lookup reports back, posts the ticker's task to the background
 * thread, ignoring the user id and the success flag.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.dp.user.SingleUserInfoCallback;

class ChatSyncListener implements SingleUserInfoCallback {
    final MessageTicker messageTicker;

    ChatSyncListener(MessageTicker messageTicker) {
        this.messageTicker = messageTicker;
    }

    @Override
    public void onResult(long j, boolean z) {
        BackgroundThreadManager.getInstance().getBackgroundThread().post(this.messageTicker.task);
    }
}
