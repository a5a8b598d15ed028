package com.renvanex.nb.baseui;

import android.app.Activity;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

/**
 * What an AlertDialogBuilder has been told so far. Buttons are keyed by their "which" value.
 */
class DialogParams {
    Activity activity;
    final Map<Integer, ButtonParams> buttons = new TreeMap<Integer, ButtonParams>();
    View customView;
    String message;
    boolean cancelable;
    boolean canceledOnTouchOutside;
    int iconRes;
    int layoutRes;

    DialogParams(AlertDialogBuilder builder) {
    }
}
