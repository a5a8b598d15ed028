/*
 * On any touch, scrolls the chat list to the bottom and hides all panels, returning false so the
 * touched view still handles the event.
 */
package com.renvanex.dp.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatResetTouchListener implements View.OnTouchListener {
	final ChatRoomFragment chatView;

	ChatResetTouchListener(ChatRoomFragment chatView) {
		this.chatView = chatView;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		chatView.scrollToBottom();
		chatView.hideAllPanels();
		return false;
	}
}
