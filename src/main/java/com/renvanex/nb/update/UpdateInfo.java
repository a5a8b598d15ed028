/*
 * Parses the server's JSON reply into update fields. result defaults to -1 when absent, and only
 * result 0 reads the nested data object.
 */
package com.renvanex.nb.update;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * UpdateInfo 更新信息类
 * 
 */
public class UpdateInfo {

    public int versionCode;

    public String info;

    public String md5;

    public String link;

    // result:0/1,data 有内容/无内容
    public int result;

    /**
     * If the reply is not JSON, the exception is printed and result keeps its default 0 with all
     * strings null. Then isValid is false and the check reports failure.
     */
    public UpdateInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            this.result = json.optInt("result", -1);
            if (this.result == 0) {
                JSONObject data = new JSONObject(json.optString("data"));
                this.versionCode = data.optInt("Fver");
                this.info = data.optString("Finfo");
                this.link = data.optString("Flink");
                this.md5 = data.optString("Fmd5");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(info) && !TextUtils.isEmpty(link) && !TextUtils.isEmpty(md5);
    }

    /**
     * The md5 doubles as the file name: "abc" gives "abc.apk", which PackageDownloader later
     * checks against the file.
     */
    public String getFileName() {
        if (!TextUtils.isEmpty(md5)) {
            return md5 + ".apk";
        }
        return null;
    }
}
