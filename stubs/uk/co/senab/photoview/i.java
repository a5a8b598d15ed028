/*
 * Stand-in for PhotoView's OnPhotoTapListener (obfuscated name): a(view, x, y) is called when the
 * photo itself is tapped, x and y being the tap's place on the photo as fractions (0..1) of its
 * width and height.
 */
package uk.co.senab.photoview;

import android.view.View;

public interface i {
    void a(View view, float x, float y);
}
