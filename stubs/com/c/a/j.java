/*
 * Thin adapter: obfuscated name of Gson. Hands each call on to a com.google.gson.Gson.
 */
package com.c.a;

import com.google.gson.Gson;

public class j {
    private final Gson gson = new Gson();

    /** fromJson(json, type) */
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /** toJson(src) */
    public String a(Object src) {
        return gson.toJson(src);
    }
}
