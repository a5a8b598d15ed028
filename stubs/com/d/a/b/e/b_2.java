/*
 * Thin adapter: obfuscated name of Universal Image Loader's ImageViewAware (wraps an ImageAware
 * that is one).
 */
package com.d.a.b.e;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class b_2 extends a_2 {
    b_2(ImageAware aware) {
        super(aware);
    }
}
