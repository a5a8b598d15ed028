/*
 * A Volley error listener that fails the shared bolts task with the error and logs it under the
 * given tag.
 */
package com.renvanex.nb.map;

import com.renvanex.nb.log.Logger;

/**
 * 结果回调
 * 
 */
final class ResultCallback implements com.android.volley.Response.ErrorListener {
	final bolts.TaskCompletionSource callback;
	final String tag;

	ResultCallback(bolts.TaskCompletionSource callback, String tag) {
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		callback.setError(error);
		Logger.logException(MapApi.TAG, tag, error);
	}
}
