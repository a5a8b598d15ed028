package com.renvanex.nb.baseui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits when the keyboard's send, next or done action or the enter key is pressed.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {

    OnSubmitListener listener;

    public EditorActionListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions can arrive with a null event, so the key check guards against null. A
        // hardware enter key matches by key code alone and submits on key down only.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            if (listener != null
                    && (event == null || event.getAction() != KeyEvent.ACTION_UP)) {
                listener.onSubmit();
            }
            // Returns true even without a listener, so the action is consumed and the field does
            // not handle it further.
            return true;
        }

        return false;
    }
}
