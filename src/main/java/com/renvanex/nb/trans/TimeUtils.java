/*
 * Current wall-clock time in whole seconds since the epoch, truncated to int.
 */
package com.renvanex.nb.trans;

public class TimeUtils {

    public static int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
