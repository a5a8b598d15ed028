/*
 * Row holder for received text of message types 1 and 9. Type 1 always shows the formatted content
 * with clickable links. Type 9 depends on status: the content for 20, 22 and 23, a progress bar
 * for 17 and 18, and a red download-failure text for 19.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.nb.R;

public class LeftTextHolder extends NicknameChatItem {
	
	TextView textView;
	ProgressBar progressBar;

	LeftTextHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_left_text;
	}

	@Override
	public void initViews() {
		super.initViews();
		textView = (TextView) itemView.findViewById(R.id.msg_content_text_left);
		// A touch listener rather than a click listener: onTouch feeds the gesture detector, which
		// turns single and double taps into actions.
		textView.setOnTouchListener(clickListener);
		textView.setOnLongClickListener(clickListener);
		progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
	}

	@Override
	public void refresh() {
		super.refresh();
		// The colour is reset on every refresh because the status 19 branch turns it red and rows
		// are recycled.
		textView.setTextColor(activity.getResources().getColor(
				R.color.chat_left_text_color));
		if (message.getMsgType() == 1) {
			textView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			CharSequence content = ChatFlags.formatContent(message.getContent());
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText(content);
		} else if(message.getMsgType() == 9) {
			if(message.getStatus() == 20
					|| message.getStatus() == 22
					|| message.getStatus() == 23) {
				textView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				CharSequence content = ChatFlags.formatContent(message.getContent());
				textView.setText(content);
			} else if(message.getStatus() == 17
					|| message.getStatus() == 18) {
				textView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			} else if(message.getStatus() == 19) {
				textView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				textView.setText(R.string.msg_tip_download_fail);
				textView.setTextColor(Color.RED);
			}
		}
	}
}
