/*
 * Stand-in for PhotoView's OnViewTapListener (obfuscated name, the same listener as
 * PhotoViewAttacher.OnViewTapListener): a(view, x, y) is called when the view is tapped anywhere,
 * x and y in view pixels.
 */
package uk.co.senab.photoview;

import android.view.View;

public interface j extends PhotoViewAttacher.OnViewTapListener {
    void a(View view, float x, float y);

    @Override
    default void onViewTap(View view, float x, float y) {
        a(view, x, y);
    }
}
