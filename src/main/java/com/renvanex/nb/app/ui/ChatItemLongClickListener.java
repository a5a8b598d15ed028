/*
 * Long-pressing a chat row opens the adapter's delete dialog for the chat id bound when the row
 * was drawn, and the press goes no further.
 */
package com.renvanex.nb.app.ui;

import android.view.View;

class ChatItemLongClickListener implements View.OnLongClickListener
{

	final ChatListAdapter adapter;
	final long chatId;

	ChatItemLongClickListener(ChatListAdapter adapter, long chatId)
	{
		this.adapter = adapter;
		this.chatId = chatId;
	}

	@Override
	public boolean onLongClick(View v)
	{
		adapter.showDeleteDialog(chatId);
		// Returning true consumes the long click.
		return true;
	}
}
