/*
 * Stand-in for PhotoView's PhotoViewAttacher, of which the app uses only the view-tap listener
 * type. The tap handling itself is in PhotoView.
 */
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    /** Called when the view is tapped anywhere; x and y in view pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
