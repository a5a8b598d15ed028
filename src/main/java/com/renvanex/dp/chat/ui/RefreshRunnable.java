/*
 * Calls refresh on the fragment's callback each time it runs, keeping no state of its own.
 */
package com.renvanex.dp.chat.ui;

/**
 * 刷新线程
 * 
 */
class RefreshRunnable implements Runnable {
	final ChatRoomFragment panel;

	RefreshRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		panel.callback.refresh();
	}
}
