package com.renvanex.nb.k;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.renvanex.nb.app.AppEnvironment;

/**
 * Follows the Wi-Fi switch for the chat's scan states: Wi-Fi turned on calls onStart, turned off
 * calls onFinish.
 */
public class ScanController extends BroadcastReceiver {

    private final LoadCallback callback;

    public ScanController(LoadCallback callback) {
        this.callback = callback;
        AppEnvironment.application.registerReceiver(this,
                new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            callback.onStart();
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            callback.onFinish();
        }
    }
}
