/*
 * Closes the full-screen image activity with its animation whenever this callback is invoked; the
 * view and both coordinates are ignored.
 */
package com.renvanex.nb.chat.ui;

import android.view.View;

class PhotoTapListener implements uk.co.senab.photoview.i {
    final FullScreanImageActivity activity;

    PhotoTapListener(FullScreanImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void a(View view, float f2, float f3) {
        this.activity.closeWithAnimation();
    }
}
