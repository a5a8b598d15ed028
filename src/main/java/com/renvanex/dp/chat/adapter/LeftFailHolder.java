/*
 * Row holder for received items that failed, used for type 9 or 4 messages with status 19. Its
 * reload area sends taps and long presses to the shared ChatItemListener, whose single tap resends
 * such messages.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvanex.nb.R;

public class LeftFailHolder extends NicknameChatItem {
	
	LinearLayout reloadLayout;

	LeftFailHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_left_fail;
	}

	@Override
	public void initViews() {
		super.initViews();
		reloadLayout = (LinearLayout)itemView.findViewById(R.id.ttmsg_item_layout_reload);
		reloadLayout.setOnClickListener(clickListener);
		reloadLayout.setOnLongClickListener(clickListener);
	}

	@Override
	public void refresh() {
		super.refresh();
	}

}
