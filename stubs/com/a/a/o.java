/*
 * Thin adapter: obfuscated name of Volley's Request, as the app hands requests around. Every o is a
 * com.android.volley.Request (see com.a.a.a.n); r.a(o) queues it.
 */
package com.a.a;

public interface o {
}
