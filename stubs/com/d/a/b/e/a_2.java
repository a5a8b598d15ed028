/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageAware. Hands on to the real one.
 */
package com.d.a.b.e;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class a_2 {
    final ImageAware aware;

    public a_2(ImageAware aware) {
        this.aware = aware;
    }

    /** setImageDrawable(drawable) */
    public boolean a(Drawable drawable) {
        return aware.setImageDrawable(drawable);
    }

    /** Wraps a real ImageAware: an ImageViewAware becomes a b_2. */
    public static a_2 of(ImageAware aware) {
        return aware instanceof com.nostra13.universalimageloader.core.imageaware.ImageViewAware
                ? new b_2(aware) : new a_2(aware);
    }
}
