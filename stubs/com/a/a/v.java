package com.a.a;

/**
 * Thin adapter: obfuscated name of Volley's Response.Listener. a(response) is onResponse.
 */
public interface v<T> {
    void a(T response);
}
