/*
 * Thin adapter: obfuscated name of Volley's Response.ErrorListener. a(error) is onErrorResponse.
 */
package com.a.a;

public interface u {
    void a(aa error);
}
