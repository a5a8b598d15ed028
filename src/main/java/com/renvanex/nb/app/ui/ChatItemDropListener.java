package com.renvanex.nb.app.ui;

import com.renvanex.dp.chat.invoke.MessageInvoke;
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
		// Reports a change for that chat, using the thread type stored at bind time.
		MessageInvoke.notifyThreadChanged(chatId, chat.getThreadType());
	}
}
