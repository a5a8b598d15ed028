/*
 * Thin adapter: obfuscated name of Volley's toolbox Volley class.
 */
package com.a.a.a;

import android.content.Context;

import com.a.a.r;
import com.android.volley.toolbox.Volley;

public class o {
    /** Volley.newRequestQueue(context) */
    public static r a(Context context) {
        return new r(Volley.newRequestQueue(context));
    }
}
