/*
 * When run, hides the fragment's newStatusLayout by setting it to GONE.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

class HideViewRunnable implements java.lang.Runnable {
	final ChatRoomFragment chatView;

	HideViewRunnable(ChatRoomFragment chatView) {
		this.chatView = chatView;
	}

	@Override
	public void run() {
		chatView.newStatusLayout.setVisibility(View.GONE);
	}
}
