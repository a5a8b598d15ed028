/*
 * Reacts to the history list's scroll callback unless a refresh is running, either jumping to the
 * newest message or restoring normal transcript behaviour.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.chat.ui.refresh.ResizeListener;

class ChatScrollListener implements ResizeListener {
    final ChatFragment chat;

    ChatScrollListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public void onScroll(int l, int t, int r, int b) {
        if (!this.chat.historyList.isRefreshing()) {
            // When t is below b the list jumps to its end; otherwise transcript mode 1
            // (AbsListView normal mode) follows new items only while the list is already at the
            // bottom.
            if (t < b) {
                this.chat.scrollToEnd();
            } else {
                this.chat.listView.setTranscriptMode(1);
            }
        }
    }
}
