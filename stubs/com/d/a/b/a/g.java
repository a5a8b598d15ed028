/*
 * Thin adapter: obfuscated name of Universal Image Loader's LoadedFrom, as handed to a displayer;
 * holds the real value.
 */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public final class g {
    public final LoadedFrom value;

    public g(LoadedFrom value) {
        this.value = value;
    }
}
