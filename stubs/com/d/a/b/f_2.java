/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageLoader (a subclass of it, so the
 * app's own loaders can extend it).
 */
package com.d.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.d.a.a.b.c;
import com.d.a.b.f.a_2;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class f_2 extends ImageLoader {
    private static volatile f_2 instance;

    protected f_2() {
    }

    /** getInstance() */
    public static f_2 b() {
        if (instance == null) {
            synchronized (f_2.class) {
                if (instance == null) {
                    instance = new f_2();
                }
            }
        }
        return instance;
    }

    /** init(configuration) */
    public void a(ImageLoaderConfiguration configuration) {
        init(configuration);
    }

    /** isInited() */
    public boolean c() {
        return isInited();
    }

    /** displayImage(uri, imageView) */
    public void a(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    /** displayImage(uri, imageView, listener) */
    public void a(String uri, ImageView imageView, a_2 listener) {
        displayImage(uri, imageView, wrap(listener));
    }

    /** displayImage(uri, imageView, options, listener) */
    public void a(String uri, ImageView imageView, d_2 options, a_2 listener) {
        displayImage(uri, imageView, options == null ? null : options.options, wrap(listener));
    }

    /** getDiskCache() */
    public DiskCache d() {
        return getDiskCache();
    }

    /** getMemoryCache() */
    public c e() {
        return new c(getMemoryCache());
    }

    /** stop() */
    public void g() {
        stop();
    }

    private static ImageLoadingListener wrap(final a_2 listener) {
        if (listener == null) {
            return null;
        }
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.b(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.d.a.b.a.b_2(failReason));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.a(imageUri, view);
            }
        };
    }
}
