/*
 * Row holder contract: the adapter calls setAdapter and then initViews once, then setMessage and
 * refresh on each bind.
 */
package com.renvanex.dp.chat.adapter;

import android.view.View;

import com.renvanex.dp.chat.module.ChatItem;

public interface ChatItemHolder {

	void initViews();
	void setAdapter(ChatListAdapter adapter);
	void setMessage(ChatItem message);
	void refresh();
	View getItemView();
}
