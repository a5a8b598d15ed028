/*
 * Runnable that asks the chat fragment's host activity to refresh when it runs.
 */
package com.renvanex.nb.chat.ui;

class ChatLoadTask implements Runnable {
    final ChatFragment chat;

    ChatLoadTask(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void run() {
        this.chat.hostActivity.refresh();
    }
}
