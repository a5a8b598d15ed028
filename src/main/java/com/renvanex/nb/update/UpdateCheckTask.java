/*
 * Runs one update check. It waits two seconds, sends a GET with the version, channel, owner id,
 * device and OS level, and parses the reply through the owner. On the main thread it turns the
 * result into one of the owner's events. Its result handler then clears the owner's checking flag,
 * which lets the next check start.
 */
package com.renvanex.nb.update;

import android.os.AsyncTask;
import android.os.Build;

import com.renvanex.nb.config.AppConfig;
import com.renvanex.nb.mesh.RemoteUserManager;
import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.HttpUtil;
import com.renvanex.nb.util.Params;

class UpdateCheckTask extends AsyncTask<Void, Void, UpdateInfo> {

    final UpdateChecker owner;
    private boolean silent;
    
    /**
     * 
     * 创建一个新的实例 UpdateCheckTask.
     * 
     */
    public UpdateCheckTask(UpdateChecker owner, boolean silent) {
        this.owner = owner;
        this.silent = silent;
    }
    
    @Override
    protected UpdateInfo doInBackground(Void... params) {
        try {
            // An interrupt, such as one from cancel(true), only ends the wait early; the request
            // is still made.
            Thread.sleep(2000);
        } catch (InterruptedException e1) {
        }

        Params urlParams = new Params();
        urlParams.put("curver", String.valueOf(AppInfo.getVersionCode()));
        urlParams.put("cid", String.valueOf(com.renvanex.nb.settings.AppConfig.getInstance().getChannelId()));
        urlParams.put("did", String.valueOf(RemoteUserManager.getInstance().getOwnerId()));
        urlParams.put("devinfo", Build.MANUFACTURER + "|" + Build.MODEL);
        urlParams.put("osver", String.valueOf(Build.VERSION.SDK_INT));

        String rst = HttpUtil.httpGet(AppConfig.checkUpdateUrl, urlParams);

        return owner.parseUpdateInfo(rst);
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        handleResult(info);
    }

    protected void handleResult(UpdateInfo info) {
        // A null result, which covers an empty reply, or result -1 counts as failure. Result 1
        // means no newer version, and any other result needs valid fields.
        if (info == null || (info.result == -1)) {
            owner.postCheckFailed(silent);
        } else if (info.result == 1) {
            owner.postLatestVersion(silent);
        } else {
            if (!info.isValid()) {
                owner.postCheckFailed(silent);
            } else {
                // The new version code is stored before the event goes out.
                com.renvanex.nb.settings.AppConfig.getInstance().setNewVersionCode(info.versionCode);
                owner.postUpdateAvailable(info);
            }
        }
        owner.checking = false;
    }
}
