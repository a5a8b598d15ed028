/*
 * Thin adapter: obfuscated name of Volley's Response.Listener. a(response) is onResponse.
 */
package com.a.a;

public interface v<T> {
    void a(T response);
}
