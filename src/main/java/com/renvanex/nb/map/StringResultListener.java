/*
 * A Volley success listener that expects a String response, completes the shared bolts task with
 * it, and logs it under the tag. A non-String response fails the cast before anything is set.
 */
package com.renvanex.nb.map;

import com.renvanex.nb.log.Logger;

final class StringResultListener implements com.android.volley.Response.Listener {
	final bolts.TaskCompletionSource callback;
	final String tag;

	StringResultListener(bolts.TaskCompletionSource callback, String tag) {
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void onResponse(Object response) {
		String reponse = (String)response;
		logResult(reponse);
	}

	public void logResult(String reponse) {
		callback.setResult(reponse);
		Logger.debug(MapApi.TAG, String.format("%s : %s", tag, reponse));
	}
}
