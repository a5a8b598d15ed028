/*
 * Thin adapter: obfuscated name of Universal Image Loader's QueueProcessingType; its constants are
 * the real enum's.
 */
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class h {
    public static final QueueProcessingType FIFO = QueueProcessingType.FIFO;

    private h() {
    }
}
