package com.renvanex.nb.baseui;

import android.content.DialogInterface;

/**
 * One button of an AlertDialogBuilder dialog: its text, which button it is
 * (DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE) and its listener (may be null).
 */
class ButtonParams {
    String text;
    int which;
    DialogInterface.OnClickListener listener;

    ButtonParams(AlertDialogBuilder builder) {
    }
}
