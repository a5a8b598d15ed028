/*
 * Handles the edit-mode delete button. It removes the row's chat at once and leaves edit mode when
 * the adapter then reports no rows.
 */
package com.renvanex.nb.app.ui;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;
	final long chatId;

	EmptyViewClickListener(ChatListAdapter adapter, long chatId)
	{
		this.adapter = adapter;
		this.chatId = chatId;
	}

	@Override
	public void onClick(View v)
	{
		adapter.deleteChat(chatId);
		if (adapter.getCount() == 0)
		{
			adapter.activity.exitEditMode();
		}
	}
}
