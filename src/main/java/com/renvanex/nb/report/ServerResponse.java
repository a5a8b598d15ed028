/*
 * Parses a server reply's JSON text into a result code and a message.
 */
package com.renvanex.nb.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {
	public ServerResponse(String content) {
		try {
			JSONObject rootObj = new JSONObject(content);
			// A missing key gives -1 or an empty string; if the text can't be parsed, result stays
			// at -1 and msg stays null.
			result = rootObj.optInt("result", -1);
			msg = rootObj.optString("msg", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int result = -1;

	public String msg;
}
