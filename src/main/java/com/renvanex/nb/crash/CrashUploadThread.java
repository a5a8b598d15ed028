/*
 * Posts the shared crash JSON to the configured crash URL on its own thread. Only a ServerResponse
 * result of 0 stores the post time and the report digest in settings. CrashThrottle and
 * CrashHandler's duplicate check read them next time. Any other result leaves them unchanged, so a
 * later crash can retry.
 */
package com.renvanex.nb.crash;

import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.report.ServerResponse;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.HttpUtil;

class CrashUploadThread extends Thread {
    final CrashHandler crashHandler;
    final String digest;

    CrashUploadThread(CrashHandler crashHandler, String canonicalName, String digest) {
        super(canonicalName);
        this.crashHandler = crashHandler;
        this.digest = digest;
    }

    @Override
    public void run() {
        String resultString = HttpUtil.httpPost(AppConfig.crashUrl,
                crashHandler.crashInfo.toString());
        ServerResponse response = new ServerResponse(resultString);
        if (response.result == 0) {
            com.renvanex.nb.settings.AppConfig.getInstance().setLastPostCrashTime(
                    AppInfo.currentTimeSeconds());
            com.renvanex.nb.settings.AppConfig.getInstance().setLastPostCrashData(digest);
        }
    }
}
