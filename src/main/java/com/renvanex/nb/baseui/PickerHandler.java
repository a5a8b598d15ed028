/*
 * Handler that moves the picker's scrollOffset 2 pixels toward zero per message, then stops the
 * ScrollTask and reports the selection.
 */
package com.renvanex.nb.baseui;

import android.os.Handler;
import android.os.Message;

class PickerHandler extends Handler {
    final PickerView picker;

    PickerHandler(PickerView picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Math.abs(picker.scrollOffset) < 2) {
            picker.scrollOffset = 0;
            if (picker.scrollTask != null) {
                picker.scrollTask.cancel();
                picker.scrollTask = null;
                picker.notifySelected();
            }
        } else {
            // Subtracts twice the sign: 7 goes to 5, 3, 1, then snaps to 0, and -5 goes to -3, -1,
            // then 0.
            picker.scrollOffset -= (picker.scrollOffset / Math.abs(picker.scrollOffset)) * 2;
        }
        picker.invalidate();
    }
}
