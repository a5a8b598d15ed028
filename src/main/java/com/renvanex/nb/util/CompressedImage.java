/*
 * Holds a decoded bitmap and the JPEG quality that produced it.
 */
package com.renvanex.nb.util;

import android.graphics.Bitmap;

class CompressedImage {
    Bitmap bitmap;
    int quality;
}
