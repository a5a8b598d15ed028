/*
 * Fallback row that only sets the unsupported layout; BaseChatItem supplies inflation, the time
 * label and the avatar.
 */
package com.renvanex.dp.chat.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvanex.nb.R;

public class UnsupportedItem extends BaseChatItem {

    UnsupportedItem(Activity context, ViewGroup parent) {
        super(context, parent);
        layoutRes = R.layout.chatting_item_unsupport;
    }

}
