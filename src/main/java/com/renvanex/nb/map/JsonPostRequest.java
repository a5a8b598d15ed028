/*
 * A Volley string request that sends a caller-supplied string body encoded as UTF-8 and labelled
 * as JSON, with a fixed User-Agent header. The response still arrives as a string through the
 * listener passed to the constructor.
 */
package com.renvanex.nb.map;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonPostRequest extends com.android.volley.toolbox.StringRequest {
	/** Charset for request. */
	private static final String DEFAULT_PARAMS_ENCODING = "utf-8";
	private String body;

	public JsonPostRequest(int method, String url, String requestBody,
						   com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		body = requestBody;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A fresh map is built, so User-Agent is the only header this request sets.
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put("User-Agent","android-open-project-analysis/1.0");

		return headers;
	}

	@Override
	public String getBodyContentType() {
		return String.format("application/json; charset=%s", DEFAULT_PARAMS_ENCODING);
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body yields no body bytes, and the catch path also returns null.
			return body == null ? null : body.getBytes(DEFAULT_PARAMS_ENCODING);
		} catch (UnsupportedEncodingException uee) {
			com.android.volley.VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", body, DEFAULT_PARAMS_ENCODING);
			return null;
		}
	}
}
