package com.renvanex.nb.map;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the body as UTF-8 JSON with a fixed User-Agent header.
 */
public class JsonPostRequest extends com.a.a.a.n {
	/** Charset for request. */
	private static final String DEFAULT_PARAMS_ENCODING = "utf-8";
	private String body;

	public JsonPostRequest(int method, String url, String requestBody,
						   com.a.a.v listener, com.a.a.u errorListener) {
		super(method, url, listener, errorListener);
		body = requestBody;
	}

	@Override
	public Map<String, String> g() {
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put("User-Agent","android-open-project-analysis/1.0");

		return headers;
	}

	@Override
	public String n() {
		return String.format("application/json; charset=%s", DEFAULT_PARAMS_ENCODING);
	}

	@Override
	public byte[] o() {
		try {
			return body == null ? null : body.getBytes(DEFAULT_PARAMS_ENCODING);
		} catch (UnsupportedEncodingException uee) {
			com.a.a.ab.d("Unsupported Encoding while trying to get the bytes of %s using %s", body, DEFAULT_PARAMS_ENCODING);
			return null;
		}
	}
}
