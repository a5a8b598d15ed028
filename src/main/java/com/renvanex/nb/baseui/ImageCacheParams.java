/*
 * Plain settings object for ImageCache. The constructor defaults to JPEG at quality 70, with
 * memory caching on and disk caching off.
 */
package com.renvanex.nb.baseui;

import android.graphics.Bitmap;

/**
 * 图片缓存参数
 */
public class ImageCacheParams {

    /**
     * ImageCache uses this value as each level's maxSize, unchanged or halved when both caches are
     * enabled.
     */
    public int maxMemorySize = 5242880;
    public int maxDiskSize = 10485760;
    public Bitmap.CompressFormat compressFormat;
    public int quality;
    public boolean memoryEnabled;
    public boolean diskEnabled;
    public boolean clearOnInit;
    public boolean initOnCreate;
    public String uniqueName;

    public ImageCacheParams(String name) {
        compressFormat = ImageCache.defaultFormat;
        quality = 70;
        memoryEnabled = true;
        diskEnabled = false;
        clearOnInit = false;
        initOnCreate = false;
        uniqueName = name;
    }
}
