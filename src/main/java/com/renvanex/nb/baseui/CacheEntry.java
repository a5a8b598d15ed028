/*
 * Records a bitmap's byte size, row bytes times height, and holds the bitmap softly, so the
 * collector may reclaim it while the size remains.
 */
package com.renvanex.nb.baseui;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 软引用缓存体
 */
class CacheEntry {

    final ImageCache owner;
    int size;
    SoftReference reference;

    CacheEntry(ImageCache cache, Bitmap bitmap) {
        super();
        this.owner = cache;
        this.size = bitmap.getRowBytes() * bitmap.getHeight();
        this.reference = new SoftReference<>(bitmap);
    }
}
