/*
 * Row holder for received pictures. It shows at most one of the image, a progress bar or a
 * download area, depending on storage and message status. Taps on the image and on the download
 * area go to the shared ChatItemListener, which opens the gallery or resends.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renvanex.dp.chat.invoke.MessageInvoke;
import com.renvanex.nb.R;
import com.renvanex.nb.chat.adapter.ChatAdapterFlags;
import com.renvanex.nb.util.CommonUtils;

import java.io.File;

public class LeftPicHolder extends NicknameChatItem {
	ImageView picView;
	ProgressBar progressBar;
	LinearLayout downloadLayout;

	LeftPicHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_left_pic;
	}

	@Override
	public void initViews() {
		super.initViews();
		picView = (ImageView) itemView.findViewById(R.id.ttmsg_item_pic_left);
		picView.setOnClickListener(clickListener);
		picView.setOnLongClickListener(clickListener);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
		downloadLayout = (LinearLayout) itemView
				.findViewById(R.id.ttmsg_layout_download);
		downloadLayout.setOnClickListener(clickListener);
	}

	@Override
	public void refresh() {
		super.refresh();
		// All three views are hidden first, so a recycled row starts clean and each branch shows
		// at most one.
		picView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		if (!CommonUtils.isExternalStorageMounted()) {
			picView.setVisibility(View.VISIBLE);
			picView.setImageResource(R.drawable.ttmsg_pic_nosdcard_left);
			picView.setTag(null);
		} else if (message.getStatus() == 20
				|| message.getStatus() == 22
				|| message.getStatus() == 23) {
			picView.setVisibility(View.VISIBLE);

			String url = message.getExtData();
			String filePath = null;
			if (!TextUtils.isEmpty(url)) {
				filePath = MessageInvoke.processText(url, false);
			}
			Bitmap b = null;
			if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
				b = ChatAdapterFlags.loadBitmap(filePath, true);
			}
			if (b != null) {
				picView.setImageBitmap(b);
			} else {
				picView.setImageResource(R.drawable.ttmsg_pic_invalid);
			}
		} else if (message.getStatus() == 17
				|| message.getStatus() == 18) {
			progressBar.setVisibility(View.VISIBLE);
		} else if (message.getStatus() == 19) {
			picView.setVisibility(View.VISIBLE);
			picView.setImageResource(R.drawable.ttmsg_pic_invalid);
		} else if (message.getStatus() == 24) {
			downloadLayout.setVisibility(View.VISIBLE);
		}
	}
}
