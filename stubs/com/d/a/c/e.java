/*
 * Thin adapter: obfuscated name of Universal Image Loader's DiskCacheUtils.
 */
package com.d.a.c;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public final class e {
    private e() {
    }

    /** removeFromCache(uri, diskCache) */
    public static boolean a(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.removeFromCache(imageUri, diskCache);
    }
}
