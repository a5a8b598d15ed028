/*
 * Hides the fragment's volumeStatusLayout each time it runs and changes no other state.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

/**
 * 
 * 提示View隐藏线程
 * 
 */
class HideViewRunnable2 implements Runnable {
	final ChatRoomFragment panel;

	HideViewRunnable2(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		panel.volumeStatusLayout.setVisibility(View.GONE);
	}
}
