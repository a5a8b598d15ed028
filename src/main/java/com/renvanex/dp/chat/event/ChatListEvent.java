/*
 * Bundles a ChatItem, a raw list of items, a position and a visibility flag. The item and list
 * start null, and visible starts false until setVisible is called.
 */
package com.renvanex.dp.chat.event;

import com.renvanex.dp.chat.module.ChatItem;

import java.util.ArrayList;

public class ChatListEvent {
	ChatItem chatItem;
	ArrayList items;
	int position;

	public ChatItem getChatItem() {
		return chatItem;
	}

	public void setPosition(int position) {
		this.position = position;

	}

	public void setChatItem(ChatItem chatItem) {
		this.chatItem = chatItem;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


	public ArrayList getItems () {
		return items;
	}

	public boolean isVisible() {
		return visible;
	}

	boolean visible;

}
