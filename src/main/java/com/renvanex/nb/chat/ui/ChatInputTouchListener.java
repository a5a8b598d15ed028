/*
 * On a touch of the input field, hides the keyboard if needed and closes whichever extra panel is
 * open, with the more panel checked before the emoji panel.
 */
package com.renvanex.nb.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatInputTouchListener implements View.OnTouchListener {
    final ChatFragment chat;

    ChatInputTouchListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.chat.hideKeyboardIfNeeded();
        if (this.chat.moreLayout.getVisibility() == 0) {
            this.chat.toggleMorePanel();
        } else if (this.chat.emojiLayout.getVisibility() == 0) {
            this.chat.toggleEmojiPanel();
        }
        // Returning false lets the input field still handle the touch itself.
        return false;
    }
}
