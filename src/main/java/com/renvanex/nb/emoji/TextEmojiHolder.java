/*
 * Caches a text-emoji row's divider, its five emoji slots and the delete button. The arrays are
 * sized to five here so that getView can fill them by index.
 */
package com.renvanex.nb.emoji;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextEmojiHolder {
    final TextEmojiAdapter adapter;
    View firstLine;
    LinearLayout[] emojiLayouts;
    TextView[] emojiTextViews;
    LinearLayout deleteButton;

    TextEmojiHolder(TextEmojiAdapter adapter) {
        this.adapter = adapter;
        emojiLayouts = new LinearLayout[5];
        emojiTextViews = new TextView[5];

    }
}
