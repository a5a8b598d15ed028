package com.renvanex.nb.app.ui;

import android.content.DialogInterface;

class DeleteDialogListener implements DialogInterface.OnClickListener
{

	final ChatListAdapter adapter;

	DeleteDialogListener(ChatListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		default:
			return;
		}
	}
}
