/*
 * Thin adapter: obfuscated name of Universal Image Loader's BitmapDisplayer. a(...) is
 * display(bitmap, imageAware, loadedFrom); e_2 hands UIL's calls on to it.
 */
package com.d.a.b.c;

import android.graphics.Bitmap;

import com.d.a.b.a.g;

public interface a_2 {
    void a(Bitmap bitmap, com.d.a.b.e.a_2 imageAware, g loadedFrom);
}
