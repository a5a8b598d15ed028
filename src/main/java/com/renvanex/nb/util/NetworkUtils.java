/*
 * Thin wrappers over WifiManager and ConnectivityManager that report Wi-Fi and active-network
 * state and turn Wi-Fi on.
 */
package com.renvanex.nb.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    public static boolean isWifiEnabled2(Context context) {
        WifiManager mgr = (WifiManager) context.getSystemService("wifi");
        return mgr.isWifiEnabled();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        try {
            // Treats any exception from the connectivity service as having no active network,
            // which makes the result false.
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return false;
        }
        // Requires the active network to be both available and connected.
        if (info.isAvailable()) {
            return info.isConnected();
        }
        return false;
    }

    public static void enableWifi(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService("wifi");
        // The boolean result of setWifiEnabled is ignored, so callers cannot tell whether Wi-Fi
        // was actually turned on.
        manager.setWifiEnabled(true);
    }
}
