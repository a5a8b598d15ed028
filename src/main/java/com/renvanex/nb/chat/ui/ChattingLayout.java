package com.renvanex.nb.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a chat screen. It reads the soft keyboard from its own height changes and reports them
 * to the listener: 1 at the first layout, 3 when the height shrinks (keyboard shown), 2 when it
 * grows back (keyboard hidden).
 */
public class ChattingLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = 1;
    public static final int KEYBOARD_STATE_HIDE = 2;
    public static final int KEYBOARD_STATE_SHOW = 3;

    private PositionListener listener;

    public ChattingLayout(Context context) {
        super(context);
    }

    public ChattingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyBoardStateListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null) {
            return;
        }
        if (oldh == 0) {
            listener.onPositionChanged(KEYBOARD_STATE_INIT);
        } else if (h < oldh) {
            listener.onPositionChanged(KEYBOARD_STATE_SHOW);
        } else if (h > oldh) {
            listener.onPositionChanged(KEYBOARD_STATE_HIDE);
        }
    }
}
