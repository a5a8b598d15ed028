/*
 * An LruCache of bitmaps weighed in kilobytes that offers each removed bitmap to its owner
 * ImageCache's soft-reference cache.
 */
package com.renvanex.nb.baseui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU bitmap cache sized in KB; evicted bitmaps are moved into the
 * owner's soft-reference cache.
 */
class BitmapLruCache extends LruCache {

    final ImageCache owner;

    BitmapLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.owner = cache;
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // Integer division truncates: a 100-row bitmap with 400-byte rows weighs 40000 / 1024 =
        // 39, and one under 1024 bytes weighs 0.
        int size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        return size;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        this.spillToSoftCache(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    protected void spillToSoftCache(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // Spills on eviction and on replacement alike. The only key kept out is one equal to
        // owner.currentKey, which ImageCache.remove sets during an explicit removal.
        if (!this.owner.suppressSpill && (this.owner.softCache != null)
                && (oldValue != null) && !key.equals(owner.currentKey)) {
            owner.softCache.put(key, new CacheEntry(this.owner, oldValue));
        }
    }

    @Override
    protected int sizeOf(Object objKey, Object objValue) {
        return bitmapSize((String) objKey, (Bitmap) objValue);
    }
}
