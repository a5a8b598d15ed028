/*
 * On any touch of the watched view, hides the soft keyboard and the extra panels, then returns
 * false so the touch still reaches the view.
 */
package com.renvanex.nb.chat.ui;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatFragment chat;

    ChatTouchListener(ChatFragment chatFragment) {
        this.chat = chatFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.chat.setKeyboardVisible(false);
        this.chat.hidePanels();
        return false;
    }
}
