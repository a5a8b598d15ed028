package com.renvanex.nb.app.ui;

import android.view.View;

class ChatItemClickListener implements View.OnClickListener
{
	final ChatListAdapter adapter;
	final long chatId;

	ChatItemClickListener(ChatListAdapter adapter, long chatId)
	{
		this.adapter = adapter;
		this.chatId = chatId;
	}

	@Override
	public void onClick(View v)
	{
		// Tapping the chat already shown with thread type 0 does not restart MainActivity.
		if (adapter.activity.uId == chatId && adapter.activity.threadType == 0)
		{
			if (adapter.activity.slidingMenu.c())
			{
				adapter.activity.slidingMenu.b();
			}
		}
		else
		{
			// Any other chat starts MainActivity for this id, as a nearby (mesh) private chat.
			MainActivity.start(adapter.activity, 0, chatId, 1);
		}
	}
}
