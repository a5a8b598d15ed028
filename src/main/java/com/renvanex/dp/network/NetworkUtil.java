/*
 * Answers questions about the active network from the ConnectivityManager of
 * AppEnvironment.application. Each method queries the system service afresh, and the class keeps
 * no state besides its log tag.
 */
package com.renvanex.dp.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvanex.nb.app.AppEnvironment;
import com.renvanex.nb.log.Log2;

public class NetworkUtil {

    public static String TAG = "NetWorkUtil";

    /**
     * Returns the type name "WIFI" for a Wi-Fi network, and otherwise the network's extra-info
     * string, which can be null. Returns null when there is no manager or no active network.
     */
    public static String getNetworkType() {
        String strNetworkType = null;

        ConnectivityManager manager = (ConnectivityManager) AppEnvironment.application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = null;
        if (manager == null) {
            Log2.warn(TAG, "getNetWorkType manager == null");
        } else {
            networkinfo = manager.getActiveNetworkInfo();

            if (networkinfo == null) {
                Log2.warn(TAG, "getNetWorkType networkinfo == null");
            } else {
                if ("WIFI".equals(networkinfo.getTypeName())){
                    Log2.verbose(TAG, "getNetWorkType networkinfo getTypeName " +
                                    networkinfo.getTypeName());
                    strNetworkType= networkinfo.getTypeName();
                }else{
                    Log2.verbose(TAG, "getNetWorkType networkinfo getExtraInfo " +
                                    networkinfo.getExtraInfo() +" getTypeName " +
                                    networkinfo.getTypeName()
                    );
                    strNetworkType= networkinfo.getExtraInfo();
                }
            }
        }
        return strNetworkType;
    }

    /**
     * Maps the active network to a code. A "WIFI" type name gives 3, extra info equal to "CMWAP"
     * gives 2, any other non-null extra info gives 1 (for example "internet"), and no manager, no
     * active network or a non-Wi-Fi network without extra info gives 0.
     */
    public static int getNetworkTypeCode() {
        ConnectivityManager manager = (ConnectivityManager) AppEnvironment.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = null;
        if (manager != null) {
            networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null) {
                Log2.warn(TAG, "isNetWorkAlivable networkinfo == null");
                return 0;
            }

            if (networkinfo.getTypeName() != null && networkinfo.getTypeName().equals("WIFI")) {
                return 3;
            }

            if (networkinfo.getExtraInfo() != null){
                if(networkinfo.getExtraInfo().equals("CMWAP")) {
                    return 2;
                }else
                {
                    return 1;
                }
            }
        } else {
            Log2.warn(TAG, "isNetWorkAlivable manager == null");
            return 0;
        }
        return 0;
    }

    /**
     * True only when the application context exists, a manager and an active network info are
     * obtained, and the network is both available and connected. An exception from
     * getActiveNetworkInfo is logged and treated as no network.
     */
    public static boolean isNetworkAvailable() {
        if( null == AppEnvironment.application){
            Log2.warn(TAG, "isNetWorkAvailable context == null");
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) AppEnvironment.application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = null;
        if (manager == null) {
            Log2.warn(TAG, "isNetWorkAvailable manager == null");
            return false;
        }

        try {
            networkinfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log2.warn(TAG, "getActiveNetworkInfo Exception = " + e.getMessage());
        }
        if (networkinfo == null) {
            return false;
        }

        boolean available = networkinfo.isAvailable();
        if (!available) {
            Log2.warn(TAG, "isNetWorkAvailable isAvailable:" + networkinfo.isAvailable()
                            + " reason:" + networkinfo.getReason()
            );
            return false;
        }

        boolean connect = networkinfo.isConnected();
        if (!connect) {
            Log2.warn(TAG, "isNetWorkAvailable isConnected false");
            return false;
        }

        Log2.verbose(TAG, "isNetWorkAvailable isConnected");
        return true;
    }


}
