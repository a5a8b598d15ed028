package com.renvanex.dp.chat.event;

import com.renvanex.dp.chat.module.ChatItem;

/**
 * Wraps one ChatItem for posting under its own event type.
 */
public class MsgRevEvent {
	ChatItem chatItem;

	public ChatItem getChatItem() {
		return chatItem;
	}

	public void setChatItem(ChatItem chatItem) {
		this.chatItem = chatItem;
	}
	
	/**
	 * Embeds the item's own toString; it prints "null" when no item was set.
	 */
	@Override
	public String toString() {
		return String.format("MsgRevEvent [chatItem=%s]", chatItem);
	}

}
