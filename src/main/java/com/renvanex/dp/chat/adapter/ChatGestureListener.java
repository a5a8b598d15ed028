/*
 * Gesture callbacks for a chat row, fed by ChatItemListener's touch handling. A double tap on a
 * message of type 1 or 9 whose status is neither 19 nor 24 opens its formatted content in a detail
 * screen, but only when that content is not empty. A confirmed single tap goes back to the item
 * listener's single-tap handling.
 */
package com.renvanex.dp.chat.adapter;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renvanex.dp.chat.ui.ChatDetailActivity;
import com.renvanex.nb.log.Log2;

class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChatItemListener itemListener;

    ChatGestureListener(ChatItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log2.verbose("MyItemListener", "onDoubleTap() " + e);
        if (itemListener.message != null) {
            short type = itemListener.message.getMsgType();
            int status = itemListener.message.getStatus();
            if ((type == 1 || type == 9)
                    && status != 19
                    && status != 24) {
                CharSequence result = ChatFlags.formatContent(itemListener.message
                        .getContent());
                if (!TextUtils.isEmpty(result))
                    ChatDetailActivity.launch2(itemListener.activity, result);
            }
        }
        // Returns the superclass result, false, so the double tap is not reported as consumed.
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        itemListener.onItemSingleTap();
        return true;
    }
}
