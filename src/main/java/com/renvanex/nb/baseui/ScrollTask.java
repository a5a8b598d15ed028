/*
 * TimerTask that, on each run on the Timer's thread, posts an empty message to the handler, which
 * moves the settle step onto the handler's thread.
 */
package com.renvanex.nb.baseui;

import android.os.Handler;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    final PickerView picker;
    Handler handler;

    public ScrollTask(PickerView picker, Handler handler) {
        super();
        this.picker = picker;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendMessage(handler.obtainMessage());
    }
}
