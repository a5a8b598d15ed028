/*
 * Forwards transfer start and stop notifications to the TransListener held by the
 * DiscoveryManager. It skips silently when no manager exists or the manager has no listener.
 */
package com.renvanex.nb.trans;

import com.renvanex.nb.wifi.discovery.DiscoveryManager;
import com.renvanex.nb.listener.TransListener;

public class TransControl {

    public static void notifyStart() {
        DiscoveryManager manager = DiscoveryManager.peekInstance();
        if (manager != null) {
            TransListener cb = manager.getResultListener();
            if (cb != null) {
                cb.start();
            }
        }
    }

    public static void notifyStop() {
        DiscoveryManager manager = DiscoveryManager.peekInstance();
        if (manager != null) {
            TransListener cb = manager.getResultListener();
            if (cb != null) {
                cb.stop();
            }
        }
    }
}
