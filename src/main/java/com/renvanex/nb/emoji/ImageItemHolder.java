/*
 * Caches one image cell's layout and icon views so that getView can reuse them from the view's tag
 * instead of looking them up again.
 */
package com.renvanex.nb.emoji;

import android.widget.ImageView;
import android.widget.LinearLayout;

class ImageItemHolder {
    final EmojiImageAdapter adapter;
    LinearLayout layout;
    ImageView icon;

    ImageItemHolder(EmojiImageAdapter adapter) {

        this.adapter = adapter;
    }
}
