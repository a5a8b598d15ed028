/*
 * Serializes a batch of click rows into one JSON upload body. The top level holds the device id
 * and channel id, and a data array holds one object per row with its date, click id and count.
 */
package com.renvanex.nb.report;

import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.settings.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickBatch {

	public ArrayList records;

	@Override
	public String toString() {
		// Returns null, not an empty body, when there is nothing to send. The uploader treats an
		// empty result as nothing to post.
		if (records == null || records.size() == 0) {
			return null;
		}
		JSONObject outerObject = new JSONObject();
		try {
			outerObject.put("uid", MeshManager.getInstance().getOwner().getDeviceId());
			outerObject.put("cid", AppConfig.getInstance().getChannelId());
			JSONArray array = new JSONArray();
			for (ClickRecord record : (ArrayList<ClickRecord>) this.records) {
				// Null entries are skipped, so the array can be shorter than the list.
				if (record == null){
					continue;
				}
				JSONObject subObject = new JSONObject();
				subObject.put("date", record.date);
				subObject.put("clickid", record.clickId);
				subObject.put("count", record.count);
				array.put(subObject);
			}
			outerObject.put("data", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outerObject.toString();
	}

}
