/*
 * On a touch, closes the keyboard if needed and calls the fragment's show method for whichever
 * panel is visible, the more panel first. It returns false so the view keeps handling the event.
 */
package com.renvanex.dp.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
	final ChatRoomFragment chatView;

	ChatTouchListener(ChatRoomFragment chatView) {
		this.chatView = chatView;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		chatView.closeKeyboardIfNeeded();
		if (chatView.chatMoreLayout.getVisibility() == View.VISIBLE) {
			chatView.showChatMore();
		} else if (chatView.emojiGridLayout.getVisibility() == View.VISIBLE) {
			chatView.showEmojiPanel();
		}
		
		return false;
	}
}
