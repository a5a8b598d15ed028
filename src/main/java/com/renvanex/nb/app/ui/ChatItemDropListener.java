package com.renvanex.nb.app.ui;

import com.renvanex.nb.chat.dispatch.ChatController;
import com.renvanex.nb.chat.core.ThreadItem;

/**
 * Keeps the chat id and item captured when the row was bound.
 */
class ChatItemDropListener implements com.dk.view.drop.d
{
	final ChatListAdapter adapter;
	final long chatId;
	final ThreadItem chat;

	ChatItemDropListener(ChatListAdapter adapter, long chatId, ThreadItem chat)
	{
		this.adapter = adapter;
		this.chatId = chatId;
		this.chat = chat;
	}

	@Override
	public void a()
	{
		// Marks that chat read, using the thread type stored at bind time. The rows are the
		// nearby chat's threads, so their ids go to its chat service, as NearbyDropListener does.
		ChatController.notifyThreadChanged(chatId, chat.getThreadType());
	}
}
