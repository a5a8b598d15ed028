/*
 * Handles a click on the text-emoji delete button by calling the static EmojiPanel.sendBackspace.
 */
package com.renvanex.nb.emoji;

import android.view.View;

import com.renvanex.nb.chat.ui.EmojiPanel;

class EmojiDeleteListener implements View.OnClickListener {
    final TextEmojiAdapter adapter;

    EmojiDeleteListener(TextEmojiAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        EmojiPanel.sendBackspace();
    }
}
