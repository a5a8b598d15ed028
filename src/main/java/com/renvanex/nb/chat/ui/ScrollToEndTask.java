/*
 * Runnable posted by ChatFragment.scrollToEnd that selects the last row of the fragment's list and
 * does nothing when the list is empty.
 */
package com.renvanex.nb.chat.ui;

import com.renvanex.nb.log.Logger;

class ScrollToEndTask implements Runnable {

	final ChatFragment chatFragment;

	ScrollToEndTask(ChatFragment chatFragment){
		this.chatFragment = chatFragment;
	}

	@Override
	public void run() {
		if (chatFragment.listView.getCount() > 0) {
			chatFragment.listView.setSelection(chatFragment.listView.getCount() - 1);
			Logger.error("ENB0IX0wLb6zgqZqXWdhYB5pfpE4tN1q", "scrollToEnd " + (chatFragment.listView.getCount() - 1));
		}
	}

}
