/*
 * Hides the address tip on any touch and returns false, so the touch is not consumed and the
 * view's normal handling still runs.
 */
package com.renvanex.nb.map.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class NewLocationTouchListener implements OnTouchListener {

    final NewLocation activity;

    NewLocationTouchListener(NewLocation activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.addressTipView.setVisibility(View.GONE);
        return false;
    }
}
