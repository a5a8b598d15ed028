/*
 * Caches bitmaps by string key in up to two levels: a size-limited LRU of live bitmaps and an LRU
 * of soft-referenced CacheEntry objects. Lookups try the LRU first and fall back to the soft
 * level, where entries emptied by the collector are dropped when found. BitmapLruCache pushes
 * bitmaps leaving the LRU into the soft level, reading the package-visible softCache, currentKey
 * and suppressSpill fields.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.renvanex.nb.log.Logger;

/**
 * Two-level bitmap cache: an LRU cache of bitmaps whose evicted entries
 * are moved into a soft-reference cache.
 */
public class ImageCache {

    static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.JPEG;

    private LruCache bitmapCache;
    LruCache softCache;
    String currentKey = null;
    boolean suppressSpill = false;

    public ImageCache(Context context, ImageCacheParams cacheParams) {
        this.init(context, cacheParams);
    }

    private void init(Context context, ImageCacheParams cacheParams) {
        // With the defaults (memory on, disk off), the LRU gets the full maxMemorySize and no soft
        // level exists. Only when both flags are set is each level given half.
        int imageCacheSize = cacheParams.maxMemorySize;
        int bitmapCacheSize = cacheParams.maxMemorySize;
        if (cacheParams.diskEnabled && cacheParams.memoryEnabled) {
            imageCacheSize /= 2;
            bitmapCacheSize /= 2;
        }

        if (cacheParams.diskEnabled) {
            softCache = new SoftRefCache(this, imageCacheSize);
        } else {
            softCache = null;
        }

        Logger.debug("ImageCache", "cacheSize = " + bitmapCacheSize);

        if (cacheParams.memoryEnabled) {
            bitmapCache = new BitmapLruCache(this, bitmapCacheSize);
        } else {
            bitmapCache = null;
        }
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        Logger.info("ImageCache", "remove cache:" + key);
        if (bitmapCache != null) {
            // keeps the removed bitmap from being moved into the soft cache
            currentKey = key;
            bitmapCache.remove(key);
            currentKey = null;
        }
        // Drops the key from the soft level too, so neither level returns it afterwards.
        if (null != softCache) {
            softCache.remove(key);
        }
    }

    public void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        Logger.debug("ImageCache", "add cache:" + key);
        if (bitmapCache != null) {
            Bitmap bitmap2 = (Bitmap) bitmapCache.get(key);
            // 重复添加
            if (null == bitmap2) {
                if (null != softCache) {
                    softCache.remove(key);
                }
                bitmapCache.put(key, bitmap);
            }
        } else if (softCache != null) {
            CacheEntry entry = (CacheEntry) softCache.get(key);
            // A stale entry whose bitmap was collected is replaced, while a live one is kept and
            // the new bitmap ignored.
            if (entry != null && entry.reference.get() == null) {
                softCache.remove(key);
                entry = null;
            }
            if (entry == null) {
                softCache.put(key, new CacheEntry(this, bitmap));
            }
        }
    }

    public Bitmap get(String key) {
        Logger.debug("ImageCache", "get cache:" + key);
        Bitmap bitmap;
        if (bitmapCache != null) {
            bitmap = (Bitmap) bitmapCache.get(key);
            if (null != bitmap) {
                Logger.info("ImageCache", "hit cache:" + key);
                return bitmap;
            }
            Logger.warn("ImageCache", "unhit cache:" + key);
        }
        if (softCache != null) {
            CacheEntry cacheEntry = (CacheEntry) softCache.get(key);
            if (null != cacheEntry) {
                bitmap = (Bitmap) cacheEntry.reference.get();
                if (null != bitmap) {
                    return bitmap;
                }
                // A collected bitmap leaves an empty entry, which is removed here before a miss is
                // reported. Soft hits are not moved back into the LRU.
                softCache.remove(key);
            }
        }
        return null;
    }
}
