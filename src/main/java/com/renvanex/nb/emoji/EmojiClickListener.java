/*
 * Inserts its fixed emoji text into the adapter's edit text at the cursor when the bound view is
 * clicked.
 */
package com.renvanex.nb.emoji;

import android.text.Editable;
import android.view.View;

class EmojiClickListener implements View.OnClickListener {
    final TextEmojiAdapter adapter;
    final String emojiText;

    EmojiClickListener(TextEmojiAdapter adapter, String emojiText) {

        this.adapter = adapter;
        this.emojiText = emojiText;
    }

    @Override
    public void onClick(View v) {
        int index = adapter.editText.getSelectionStart();//获取光标所在位置
        Editable editable = adapter.editText.getText();
        // Insertion happens at the selection start, so the text goes in before any selected range
        // instead of replacing it.
        editable.insert(index, emojiText);
    }
}
