/*
 * Carries a single chat id, set and read through its accessors.
 */
package com.renvanex.dp.chat.event;

public class ChatIdEvent {
	private long chatId;
	
	public long getChatId() {
		return chatId;
	}
	
	public void setChatId(long chatId) {
		this.chatId = chatId;
	}
	
}
