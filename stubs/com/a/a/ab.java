/*
 * Thin adapter: obfuscated name of Volley's VolleyLog.
 */
package com.a.a;

import com.android.volley.VolleyLog;

public class ab {
    /** VolleyLog.d(format, args) */
    public static void d(String format, Object... args) {
        VolleyLog.d(format, args);
    }
}
