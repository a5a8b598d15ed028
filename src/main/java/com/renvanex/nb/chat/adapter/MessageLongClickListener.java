/*
 * Long-press handler for a chat row: it opens the chat long-click menu for the stored message's
 * getMessage() value and leaves the event for the view to keep handling.
 */
package com.renvanex.nb.chat.adapter;

import android.content.Context;
import android.view.View;

import com.renvanex.nb.baseui.DialogHelper;

/**
 * RightTextHolder 消息长按监听
 */
public class MessageLongClickListener implements View.OnLongClickListener {

    Context context;
    MessageItem message;

    public MessageLongClickListener(Context context,
                                    MessageItem message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        DialogHelper.showChatLongClickMenu(context, message.getMessage());
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
