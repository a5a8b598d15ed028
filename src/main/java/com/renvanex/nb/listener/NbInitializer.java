/*
 * Static entry points into the SDK. The four-argument init passes the context, listener, app id
 * and app key to DiscoveryManager.getInstance and discards the result. The no-argument init asks
 * an existing manager to schedule its initialisation, and does nothing while peekInstance returns
 * null.
 */
package com.renvanex.nb.listener;

import android.content.Context;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

/**
 * <p>SDK初始化类</p>
 */
public class NbInitializer {

    public static void init(Context context, TransListener manager, String appId, String appKey) {
        DiscoveryManager.getInstance(context, manager, appId, appKey);
    }

    public static void init() {
        DiscoveryManager manager = DiscoveryManager.peekInstance();
        if (manager != null) {
            manager.scheduleInit();
        }
    }

}
