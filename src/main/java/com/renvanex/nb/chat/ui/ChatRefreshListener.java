/*
 * Handles pull-to-refresh and scrolling on the chat history: a pull loads older messages after a
 * short delay when more exist, and scroll start and stop flip a shared flag before the adapter
 * redraws.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.chat.ui.refresh.PullRefreshListener;

class ChatRefreshListener implements PullRefreshListener {
    final ChatFragment chat;

    ChatRefreshListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override // com.renvanex.nb.chat.ui.refresh.PullRefreshListener
    public void onRefresh()
    {
        chat.hasMore = chat.hasNewMessages();
        // A pull made while a load is running, or with nothing left, just ends the spinner; with
        // nothing left the refresh header is also turned off.
        if ((chat.loadingMore) || (!chat.hasMore))
        {
            if (!chat.hasMore) {
                chat.historyList.setShowRefreshing(false);
            }

            if (chat.historyList.isRefreshing()) {
                chat.historyList.setRefreshing(false);
            }
        }
        else
        {
            chat.loadingMore = true;
            // loadingMore stays true here, which blocks further pulls, and the request goes out
            // 500 ms later.
            chat.handler.postDelayed(new DelayedSendTask(this), 500L);
        }
    }

    @Override
    public void onScrollStarted() {
        // The flag is static, so it is shared by every adapter that reads it.
        ChatAdapterFlags.scrolling = true;
        chat.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStopped() {
        ChatAdapterFlags.scrolling = false;
        chat.adapter.notifyDataSetChanged();
    }
}
