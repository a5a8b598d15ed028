/*
 * Wraps one ChatItem for posting; the field stays null until setChatItem runs.
 */
package com.renvanex.dp.chat.event;

import com.renvanex.dp.chat.module.ChatItem;

public class ChatItemEvent {

	public ChatItem getChatItem() {
		return chatItem;
	}

	public void setChatItem(ChatItem chatItem) {
		this.chatItem = chatItem;
	}

	ChatItem chatItem;
}
