/*
 * Thin adapter: obfuscated name of Universal Image Loader's DisplayImageOptions.Builder (a
 * subclass of it).
 */
package com.d.a.b;

import android.graphics.Bitmap;

import com.d.a.b.c.a_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class e_2 extends DisplayImageOptions.Builder {

    /** showImageOnLoading(resId) */
    public e_2 a(int resId) {
        showImageOnLoading(resId);
        return this;
    }

    /** showImageForEmptyUri(resId) */
    public e_2 b(int resId) {
        showImageForEmptyUri(resId);
        return this;
    }

    /** showImageOnFail(resId) */
    public e_2 c(int resId) {
        showImageOnFail(resId);
        return this;
    }

    /** cacheInMemory(on) */
    public e_2 a(boolean on) {
        cacheInMemory(on);
        return this;
    }

    /** cacheOnDisk(on) */
    public e_2 b(boolean on) {
        cacheOnDisk(on);
        return this;
    }

    /** considerExifParams(on) */
    public e_2 c(boolean on) {
        considerExifParams(on);
        return this;
    }

    /** bitmapConfig(config) */
    public e_2 a(Bitmap.Config config) {
        bitmapConfig(config);
        return this;
    }

    /** imageScaleType(type) */
    public e_2 a(ImageScaleType type) {
        imageScaleType(type);
        return this;
    }

    /** displayer(displayer) */
    public e_2 a(final a_2 displayer) {
        displayer((bitmap, imageAware, loadedFrom) ->
                displayer.a(bitmap, com.d.a.b.e.a_2.of(imageAware), new com.d.a.b.a.g(loadedFrom)));
        return this;
    }

    /** build() */
    public d_2 a() {
        return new d_2(build());
    }
}
