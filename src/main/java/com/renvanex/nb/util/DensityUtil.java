package com.renvanex.nb.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts density-independent pixels to pixels of this screen, rounded.
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
