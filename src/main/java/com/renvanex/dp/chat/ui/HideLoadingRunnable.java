/*
 * Scrolls the message list to the first of the newest messages and then hides the new-message
 * banner, using fields shared with the fragment.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

/**
 *定位到新消息并隐藏提示的线程 
 * 
 */
class HideLoadingRunnable implements Runnable {
	final ChatRoomFragment panel;

	HideLoadingRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// With 50 messages and newMessageCount 3, position 47 is selected.
		panel.messageListView.setSelection(panel.messages.size()
		        - panel.newMessageCount);
		// 隐藏有新消息view
		panel.newStatusLayout.setVisibility(View.GONE);
	}
}
