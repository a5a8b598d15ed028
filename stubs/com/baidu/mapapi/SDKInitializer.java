/*
 * Stand-in for the Baidu map SDK's SDKInitializer. The stand-in map and location classes need no
 * key or native library, so initialising only remembers the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
