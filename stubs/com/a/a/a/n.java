/*
 * Thin adapter: obfuscated name of Volley's StringRequest (a subclass of it). g(), n() and o() are
 * getHeaders(), getBodyContentType() and getBody(), so subclasses override them under these names.
 */
package com.a.a.a;

import java.util.Map;

import com.a.a.aa;
import com.a.a.o;
import com.a.a.u;
import com.a.a.v;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

public class n extends StringRequest implements o {

    public n(int method, String url, v listener, u errorListener) {
        super(method, url, response -> listener.a(response),
                error -> errorListener.a(error instanceof aa ? (aa) error : new aa(error)));
    }

    /** getHeaders() */
    public Map<String, String> g() throws AuthFailureError {
        return super.getHeaders();
    }

    /** getBodyContentType() */
    public String n() {
        return super.getBodyContentType();
    }

    /** getBody() */
    public byte[] o() throws AuthFailureError {
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return g();
    }

    @Override
    public String getBodyContentType() {
        return n();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return o();
    }
}
