/*
 * Wraps one ChatItem under its own event type; the field is null until set.
 */
package com.renvanex.dp.chat.event;

import com.renvanex.dp.chat.module.ChatItem;

public class ChatItemRemoveEvent {

	public ChatItem getChatItem() {
		return chatItem;
	}

	public void setChatItem(ChatItem chatItem) {
		this.chatItem = chatItem;
	}

	ChatItem chatItem;

}
