/*
 * Row holder for type 7 messages, which the adapter gives view type 12; it shows the message
 * content as plain text in one view.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanex.nb.R;

public class SystemItemHolder extends BaseChatItem {
	
	TextView infoText;
	
	SystemItemHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_gsystem;
	}
	
	@Override
	public void initViews() {
		super.initViews();
		infoText = (TextView)itemView.findViewById(R.id.tv_info);
	}

	@Override
	public void refresh() {
		super.refresh();
		infoText.setText(message.getContent());
	}
}
