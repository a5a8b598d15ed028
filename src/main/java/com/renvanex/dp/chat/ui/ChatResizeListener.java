/*
 * When the view's new height is smaller than the old one, scrolls the chat to the bottom;
 * otherwise sets the list's transcript mode to normal. Does nothing while a refresh is running.
 */
package com.renvanex.dp.chat.ui;

import android.widget.ListView;

import com.renvanex.nb.chat.ui.refresh.ResizeListener;
import com.renvanex.nb.log.Logger;

// 尺寸重绘后滚动到最底部
class ChatResizeListener implements ResizeListener {
	final ChatRoomFragment owner;
	
	ChatResizeListener(ChatRoomFragment chatRoomFragment) {
		owner = chatRoomFragment;
	}

	@Override
	public void onResize(int w, int h, int oldw, int oldh) {
		Logger.debug("ctTwDvN+DL8zHh18Ny+hMMaAuwMiq4Sr", "OnResize() h=" + h + ", oldh=" + oldh);
		
		if (owner.refreshListView.isRefreshing())
			return;
		
		if (h < oldh)
			owner.scrollToBottom();
		else {
			owner.messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		}
	}

}
