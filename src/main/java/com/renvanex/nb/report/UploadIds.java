/*
 * Turns a list of integer ids into a JSON object string, together with the owner's device id and
 * the channel id.
 */
package com.renvanex.nb.report;

import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.settings.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadIds {

	public ArrayList ids;

	@Override
	public String toString() {

		// Returns null rather than an empty payload when there are no ids.
		if (ids == null || ids.size() == 0) {
			return null;
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put("uid", MeshManager.getInstance().getOwner().getDeviceId());
			obj.put("cid", AppConfig.getInstance().getChannelId());

			JSONArray data = new JSONArray();
			for (Object value : ids) {
				// Each element must be an Integer; a null element throws NullPointerException and
				// any other type throws ClassCastException.
				data.put((int) value);
			}

			obj.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}
}
