/*
 * Thin adapter: obfuscated name of Universal Image Loader's FileNameGenerator. a(uri) is
 * generate(uri).
 */
package com.d.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface a_2 extends FileNameGenerator {
    String a(String imageUri);

    @Override
    default String generate(String imageUri) {
        return a(imageUri);
    }
}
