/*
 * Holds the child views of one chat row. They are found once at inflate and stored in the row's
 * tag, so recycled rows skip the lookups.
 */
package com.renvanex.nb.app.ui;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanex.nb.baseui.AvatarView;
import com.dk.view.drop.WaterDrop;

class ChatListViewHolder
{

	public WaterDrop unreadBadge;
	public ImageButton deleteButton;
	public TextView nickView;
	public AvatarView avatar;
	public RelativeLayout layoutRoot;
	final MainActivity activity;
	ChatListViewHolder(MainActivity a)
	{
		activity = a;
	}
}
