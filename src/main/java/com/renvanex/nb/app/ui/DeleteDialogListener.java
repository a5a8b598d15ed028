/*
 * Handles a pick in the delete dialog. Index 0 deletes the chat id captured at creation through
 * the adapter, and any other index does nothing.
 */
package com.renvanex.nb.app.ui;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener
{

	final ChatListAdapter adapter;
	final long chatId;

	DeleteDialogListener(ChatListAdapter adapter, long chatId)
	{
		this.adapter = adapter;
		this.chatId = chatId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			// The only entry is "delete".
			adapter.deleteChat(chatId);
			return;
		default:
			return;
		}
	}
}
