/*
 * Selects the last row of the message list so that the list shows its end, and logs that position.
 */
package com.renvanex.dp.chat.ui;

import com.renvanex.nb.log.Logger;

/**
 *滑动到最底部线程 
 * 
 */
class ScrollToEndRunnable implements Runnable {
	final ChatRoomFragment panel;

	ScrollToEndRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// The count check skips an empty list, where count - 1 would be -1. With 10 rows, position
		// 9 is selected.
		if (panel.messageListView.getCount() > 0) {
			panel.messageListView.setSelection(panel.messageListView
			        .getCount() - 1);
			Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "scrollToEnd "
			        + (panel.messageListView
			                .getCount() - 1));
		}
	}
}
