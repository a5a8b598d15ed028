/*
 * Click listener that BaseChatItem sets on the avatar of group messages from others, keeping a
 * reference to that item.
 */
package com.renvanex.dp.chat.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
        final BaseChatItem item;

        ItemClickListener(BaseChatItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
        }
    }
