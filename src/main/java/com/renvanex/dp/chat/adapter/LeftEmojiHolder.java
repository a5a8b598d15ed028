/*
 * Row holder for received custom emoji, keyed by the emoji code in the message ext data. Codes
 * that are not built in need mounted external storage; without it a no-SD-card image shows. When
 * the list is not scrolling, the loaded animation is started later by a posted AnimationStartTask,
 * and a failed load shows the invalid-picture image.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvanex.dp.chat.module.CustomEmojiModule;
import com.renvanex.nb.R;
import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.util.CommonUtils;

public class LeftEmojiHolder extends NicknameChatItem {
	ImageView picView;
	LeftEmojiHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
		layoutRes = R.layout.chatting_item_left_emoji;
	}

	@Override
	public void initViews() {
		super.initViews();
		picView = (ImageView) itemView.findViewById(R.id.ttmsg_item_pic_left);
		picView.setOnClickListener(clickListener);
		picView.setOnLongClickListener(clickListener);
	}

	@Override
	public void refresh() {
		super.refresh();
		String code = message.getExtData();
		// Built-in codes skip the storage check, so they still render without external storage.
		if (!CustomEmojiModule.getInstance().isBuiltIn(code) 
				&& !CommonUtils.isExternalStorageMounted()) {
			picView.setImageResource(R.drawable.ttmsg_pic_nosdcard_left);
		} else {
			// While the list scrolls, a static bitmap is shown and the view is tagged with
			// the code. Otherwise the animation is used and the tag is cleared.
			if (ChatFlags.isScrolling) {
				Bitmap b = CustomEmojiModule.getInstance().loadBitmap(code);
				picView.setImageDrawable(new BitmapDrawable(AppEnvironment.application.getResources(), b));
				picView.setTag(code);
			} else {
				AnimationDrawable animDrawable = CustomEmojiModule.getInstance().loadAnimation(code);
				if (animDrawable != null) {
					picView.setImageDrawable(animDrawable);
					// postDelayed runs the start task on the UI thread after 100 ms.
					picView.postDelayed(new AnimationStartTask(this, animDrawable), 100);
				} else {
					picView.setImageResource(R.drawable.ttmsg_pic_invalid);					
				}
				picView.setTag(null);
			}
		}
	}

}
