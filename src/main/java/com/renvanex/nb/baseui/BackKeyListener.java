package com.renvanex.nb.baseui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key, so a dialog that is not cancelable stays up when back is pressed.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
