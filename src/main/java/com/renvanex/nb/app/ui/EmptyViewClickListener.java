package com.renvanex.nb.app.ui;

import android.view.View;

class EmptyViewClickListener implements View.OnClickListener
{

	final ChatListAdapter adapter;

	EmptyViewClickListener(ChatListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// Edit mode is left only once the list has no entries.
		if (adapter.getCount() == 0)
		{
			adapter.activity.exitEditMode();
		}
	}
}
