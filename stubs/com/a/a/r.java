/*
 * Thin adapter: obfuscated name of Volley's RequestQueue. Hands on to a com.android.volley.RequestQueue.
 */
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class r {
    final RequestQueue queue;

    public r(RequestQueue queue) {
        this.queue = queue;
    }

    /** start() */
    public void a() {
        queue.start();
    }

    /** add(request) */
    public o a(o request) {
        queue.add((Request<?>) request);
        return request;
    }
}
