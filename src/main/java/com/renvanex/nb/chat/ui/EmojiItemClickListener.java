/*
 * Handles taps on one emoji grid page, inserting the picked emoji into the panel's input at the
 * cursor; taps for type 2 do nothing.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;
import android.widget.AdapterView;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {

	final EmojiPanel panel;
	int type;
	int page;

	public EmojiItemClickListener(EmojiPanel emojiPanel, int type, int page) {
		this.panel = emojiPanel;
		this.type = type;
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (type == 1) {
			// 每页最后一个位置是删除键
			if (position == 17)
				EmojiPanel.sendBackspace();
			else {
				int cursor = panel.inputEdit.getSelectionStart();
				// Pages hold 17 emoji each, so page 2 position 5 gives index 39; spare cells past
				// the name array on the last page are ignored.
				int pos = page * 17 + position;
				if (pos < EmojiProcessor.emojiNames.length) {
					String name = EmojiProcessor.emojiNames[pos];
					CharSequence value = EmojiProcessor.getInstance().replaceEmoji(name);
					panel.inputEdit.getText().insert(cursor, value);
				}
			}
		} else if (type == 2) {

		}

	}

}
