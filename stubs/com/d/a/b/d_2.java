/*
 * Thin adapter: obfuscated name of Universal Image Loader's DisplayImageOptions; holds the real
 * options that e_2 built.
 */
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
