/*
 * Requests more messages by passing MessageInvoke.notifyLastChat the first entry of the fragment's
 * message list and the number 20. RefreshListener posts it after a 500 ms delay.
 */
package com.renvanex.dp.chat.ui;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.dp.chat.module.ChatItem;

class LoadMoreRunnable implements Runnable {
	final RefreshListener refreshListener;

	LoadMoreRunnable(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * get(0) needs a non-empty message list, and the cast needs its first entry to be a ChatItem.
	 */
	@Override
	public void run() {
		// 加载更多消息
		MessageInvoke.notifyLastChat(
		        (ChatItem) refreshListener.panel.messages.get(0), 20);
	}
}
