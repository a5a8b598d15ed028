/*
 * Holds a day's connection counters and turns them into a JSON string in toString. The counters
 * are joined with the owner's device id, the device brand, model and SDK level, the app version
 * code and the channel id.
 */
package com.renvanex.nb.report;

import android.os.Build;

import com.renvanex.nb.mesh.MeshManager;
import com.renvanex.nb.settings.AppConfig;
import com.renvanex.nb.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectStats {

	public int date; // 日期

	public int startCount; // App启动次数

	// 连接次数
	public int connectCount;

	// 成功连接的次数
	public int connectSuccCount;

	// 发送消息的次数
	public int sendMsgCount;

	// 收到消息的次数
	public int recMsgCount;

	// 最大连接次数
	public int connectMaxCount;

	public ConnectStats() {
	}

	@Override
	public String toString() {

		JSONObject obj = new JSONObject();

		// If any put throws JSONException, the trace is printed and the keys added so far are
		// still returned, so the string may lack later fields.
		try {
			obj.put("date", date);
			obj.put("uid", MeshManager.getInstance().getOwner().getDeviceId());
			obj.put("start_count", startCount);

			obj.put("brand", Build.BRAND);
			obj.put("model", Build.MODEL);
			obj.put("ostype", 0);

			obj.put("sysver", Build.VERSION.SDK_INT);
			obj.put("cliver", AppInfo.getVersionCode());

			obj.put("cid", AppConfig.getInstance().getChannelId());
			obj.put("connect_count", connectCount);
			obj.put("connect_succ_count", connectSuccCount);
			obj.put("sendmsg_count", sendMsgCount);
			obj.put("recmsg_count", recMsgCount);
			obj.put("connect_max_count", connectMaxCount);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj.toString();
	}
}
