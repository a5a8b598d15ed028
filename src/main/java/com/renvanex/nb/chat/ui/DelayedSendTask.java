/*
 * Deferred step of a pull-to-refresh that hands the chat's first message and a count of 20 to the
 * chat controller.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.chat.core.ChatItem;
import com.renvanex.nb.chat.dispatch.ChatController;

class DelayedSendTask implements Runnable {
    final ChatRefreshListener refreshListener;

    DelayedSendTask(ChatRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void run() {
        // Needs messages to hold at least one item when this runs.
        ChatController.notifyLastChatItem((ChatItem)this.refreshListener.chat.messages.get(0), 20);
    }
}
