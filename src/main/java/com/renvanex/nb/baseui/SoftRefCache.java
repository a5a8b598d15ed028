/*
 * LruCache of CacheEntry objects weighed by each entry's stored byte size, which still counts
 * after the collector clears its bitmap.
 */
package com.renvanex.nb.baseui;

import android.support.v4.util.LruCache;

/**
 * 软引用图片缓存
 */
class SoftRefCache extends LruCache {

    final ImageCache owner;

    SoftRefCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.owner = cache;
    }

    protected int entrySize(String key, CacheEntry entry) {
        return entry.size;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return this.entrySize((String) key, (CacheEntry) value);
    }
}
