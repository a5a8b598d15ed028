/*
 * Thin adapter: Universal Image Loader's MemoryCache as the app reaches it through f_2.e().
 * Hands on to the real cache.
 */
package com.d.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class c {
    final MemoryCache cache;

    public c(MemoryCache cache) {
        this.cache = cache;
    }

    /** remove(key) */
    public Bitmap b(String key) {
        return cache.remove(key);
    }
}
