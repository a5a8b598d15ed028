/*
 * Thin adapter: obfuscated name of Volley's VolleyError (a subclass that carries the real error).
 */
package com.a.a;

import com.android.volley.VolleyError;

public class aa extends VolleyError {
    public aa(VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }

    @Override
    public String getMessage() {
        return getCause().getMessage();
    }
}
