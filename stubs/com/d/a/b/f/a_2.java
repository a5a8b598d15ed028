/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageLoadingListener. f_2 hands UIL's
 * callbacks on to it: b = onLoadingStarted, a(uri, view) = onLoadingCancelled,
 * a(uri, view, bitmap) = onLoadingComplete, a(uri, view, failReason) = onLoadingFailed.
 */
package com.d.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.a.b_2;

public interface a_2 {
    void b(String imageUri, View view);

    void a(String imageUri, View view);

    void a(String imageUri, View view, Bitmap loadedImage);

    void a(String imageUri, View view, b_2 failReason);
}
