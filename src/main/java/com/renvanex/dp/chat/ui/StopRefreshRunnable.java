package com.renvanex.dp.chat.ui;

/**
 * 停止刷新线程
 * 
 */
class StopRefreshRunnable implements Runnable {
	final ChatRoomFragment panel;

	StopRefreshRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// Each run opens the relocation menu through the callback, on the saved location (false).
		panel.callback.setLoading(false);
	}
}
