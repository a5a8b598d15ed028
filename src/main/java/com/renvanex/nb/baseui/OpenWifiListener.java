/*
 * Dialog button handler that switches Wi-Fi on through NetworkUtils, calling enableWifi only when
 * isWifiEnabled2 reports it off for the stored activity.
 */
package com.renvanex.nb.baseui;

import android.app.Activity;
import android.content.DialogInterface;

import com.renvanex.nb.util.NetworkUtils;

final class OpenWifiListener implements DialogInterface.OnClickListener {
    final Activity activity;

    OpenWifiListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!NetworkUtils.isWifiEnabled2(activity)) {
            NetworkUtils.enableWifi(activity);
        }
    }
}
