/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageLoaderConfiguration.Builder (a
 * subclass of it).
 */
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class h extends ImageLoaderConfiguration.Builder {

    public h(Context context) {
        super(context);
    }

    /** threadPoolSize(size) */
    public h a(int threadPoolSize) {
        threadPoolSize(threadPoolSize);
        return this;
    }

    /** threadPriority(priority) */
    public h b(int threadPriority) {
        threadPriority(threadPriority);
        return this;
    }

    /** memoryCacheExtraOptions(maxWidth, maxHeight) */
    public h a(int maxWidth, int maxHeight) {
        memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    /** diskCacheExtraOptions(maxWidth, maxHeight, processor) */
    public h a(int maxWidth, int maxHeight, BitmapProcessor processor) {
        diskCacheExtraOptions(maxWidth, maxHeight, processor);
        return this;
    }

    /** memoryCache(cache) */
    public h a(MemoryCache cache) {
        memoryCache(cache);
        return this;
    }

    /** diskCache(cache) */
    public h a(DiskCache cache) {
        diskCache(cache);
        return this;
    }

    /** diskCacheFileNameGenerator(generator) */
    public h a(FileNameGenerator generator) {
        diskCacheFileNameGenerator(generator);
        return this;
    }

    /** tasksProcessingOrder(type) */
    public h a(QueueProcessingType type) {
        tasksProcessingOrder(type);
        return this;
    }

    /** defaultDisplayImageOptions(options) */
    public h a(d_2 options) {
        defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build() */
    public ImageLoaderConfiguration a() {
        return build();
    }
}
