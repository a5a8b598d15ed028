/*
 * Moves the outer emoji pager to the set matching the checked tab and recolours the text tab,
 * white when it is selected.
 */
package com.renvanex.nb.chat.ui;

import android.widget.RadioGroup;

import com.renvanex.nb.R;

class EmojiTabListener implements RadioGroup.OnCheckedChangeListener {

	final EmojiPanel panel;

	EmojiTabListener(EmojiPanel emojiPanel) {
		this.panel = emojiPanel;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		// Item indices 0 and 1 follow the order EmojiPanel adds pages, type 1 then type 2.
		case R.id.rb_normal:
			panel.emojiPager.setCurrentItem(0);
			panel.textTab.setTextColor(panel.activity.getResources().getColor(R.color.text_emoji_tag_color));
			break;
		case R.id.rb_text:
			panel.emojiPager.setCurrentItem(1);
			panel.textTab.setTextColor(panel.activity.getResources().getColor(android.R.color.white));
			break;
		default:
			break;
		}
	}

}
