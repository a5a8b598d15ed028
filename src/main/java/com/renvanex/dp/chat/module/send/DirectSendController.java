/*
 * Sends an item that needs no preparation. When the user is not logged in it sets status 1 and
 * only schedules a 30-unit wait timer. Otherwise it sets status 2 and sends at once. Both paths
 * report onStateChanged(true) before acting.
 */
package com.renvanex.dp.chat.module.send;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.PlaybackListener;
import com.renvanex.nb.app.NBApplication;

public class DirectSendController extends BaseSendController {
	private final int startTimeout = 30;
	private final int uploadTimeout = 30;

	public DirectSendController(ChatItem chatItem, PlaybackListener listener) {
		super(chatItem, listener);
	}

	@Override
	public boolean start2() {
		boolean start = true;
		if (!NBApplication.getSharedManager().isLoggedIn()) {
			chatItem.setStatus(1);
			chatListener.onStateChanged(true);
			start = startTask(startTimeout);
		} else {
			chatItem.setStatus(2);
			chatListener.onStateChanged(true);
			start = startUpload(uploadTimeout);
		}
		return start;
	}
}
