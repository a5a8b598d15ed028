/*
 * A Runnable posted by ChatNotification to retry a notification whose sender name was unknown.
 * When it runs, it posts only if its id is still in the owner's pendingNotifyIds, so a later call
 * that cleared the id cancels the retry.
 */
package com.renvanex.dp.chat.notification;

import com.renvanex.dp.chat.module.ChatItem;
import com.renvanex.dp.chat.module.MessageInfo;

class RetryNotificationTask implements Runnable {

	final ChatNotification owner;
	final int notifyId;
	final ChatItem message;
	final MessageInfo messageInfo;

	RetryNotificationTask(ChatNotification instance, int notifyId, ChatItem message, MessageInfo messageInfo) {
		owner = instance;
		this.notifyId = notifyId;
		this.message = message;
		this.messageInfo = messageInfo;
	}

	@Override
	public void run() {
		if (owner.pendingNotifyIds.contains(Integer.valueOf(notifyId))) {
			owner.showNotification(message, messageInfo, notifyId);
		}

	}
}
