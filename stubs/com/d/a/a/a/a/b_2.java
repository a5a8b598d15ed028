/*
 * Thin adapter: obfuscated name of Universal Image Loader's UnlimitedDiskCache (a subclass of it).
 */
package com.d.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class b_2 extends UnlimitedDiskCache {
    public b_2(File cacheDir, File reserveCacheDir, com.d.a.a.a.b.a_2 fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
