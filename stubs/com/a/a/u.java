package com.a.a;

/**
 * Thin adapter: obfuscated name of Volley's Response.ErrorListener. a(error) is onErrorResponse.
 */
public interface u {
    void a(aa error);
}
