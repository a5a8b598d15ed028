/*
 * Shows the first-time tip layout when AppConfig reports that the location chat tip is still due;
 * otherwise it leaves the layout as it is.
 */
package com.renvanex.dp.chat.ui;

import android.view.View;

import com.renvanex.nb.settings.AppConfig;

class ShowViewRunnable implements Runnable {
	final ChatRoomFragment panel;

	ShowViewRunnable(ChatRoomFragment panel) {
		this.panel = panel;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		// 地图聊天首次提示
		if (AppConfig.getInstance().isLocationChatFirstTip()) {
			panel.firstTipLayout.setVisibility(View.VISIBLE);
		}
	}
}
