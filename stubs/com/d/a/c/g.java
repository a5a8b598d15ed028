/*
 * Thin adapter: obfuscated name of Universal Image Loader's StorageUtils.
 */
package com.d.a.c;

import java.io.File;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

public final class g {
    private g() {
    }

    /** getCacheDirectory(context) */
    public static File a(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
