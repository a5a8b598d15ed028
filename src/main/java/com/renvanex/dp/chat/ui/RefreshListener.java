/*
 * Handles pull-to-refresh on the chat list. When more history exists and no load is pending, it
 * marks loading and posts a LoadMoreRunnable 500 ms later; otherwise it ends the refresh
 * indicator. Scroll start and end set the shared ChatFlags.isScrolling flag and redraw the
 * adapter.
 */
package com.renvanex.dp.chat.ui;

import com.renvanex.dp.chat.adapter.ChatFlags;
import com.renvanex.nb.chat.ui.refresh.PullRefreshListener;

class RefreshListener implements PullRefreshListener {
	final ChatRoomFragment panel;

	RefreshListener(ChatRoomFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onRefresh() {
		panel.hasMoreMessages = panel.hasNewMessages();
		// isLoadingMore keeps a second load from being posted while one is pending; this class
		// only sets it and never clears it.
		if (!panel.isLoadingMore && panel.hasMoreMessages) {
			panel.isLoadingMore = true;
			panel.handler.postDelayed(new LoadMoreRunnable(this),
			        500);
		}
		else {
			// When there is no more history, the refresh header is turned off as well as the
			// current spinner.
			if (!panel.hasMoreMessages) {
				panel.refreshListView.setShowRefreshing(false);
			}
			if (panel.refreshListView.isRefreshing()) {
				panel.refreshListView.setRefreshing(false);
			}
		}
	}

	@Override
	public void onScrollStart() {
		// notifyDataSetChanged after setting the flag lets the adapter rebind its rows under the
		// new scrolling state.
		ChatFlags.isScrolling = true;
		panel.messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onScrollEnd() {
		ChatFlags.isScrolling = false;
		panel.messageAdapter.notifyDataSetChanged();
	}
}
