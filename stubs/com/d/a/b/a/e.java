/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageScaleType; its constants are the
 * real enum's.
 */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class e {
    public static final ImageScaleType IN_SAMPLE_POWER_OF_2 = ImageScaleType.IN_SAMPLE_POWER_OF_2;

    private e() {
    }
}
