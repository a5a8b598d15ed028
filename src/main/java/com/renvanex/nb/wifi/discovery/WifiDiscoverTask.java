/*
 * One step of DiscoveryManager's repeating Wi-Fi P2P service discovery: each run starts discovery
 * and reposts itself with a longer delay. It stops posting when Bluetooth is off or Wi-Fi P2P is
 * not ready.
 */
package com.renvanex.nb.wifi.discovery;

import com.renvanex.nb.log2.Logger;

class WifiDiscoverTask implements Runnable {

    final DiscoveryManager owner;

    WifiDiscoverTask(DiscoveryManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        if (owner.bluetoothEnabled && owner.wifiReady) {
            Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "wifiDiscoverRunnable");

            owner.bluetoothServer.discoverServices();
            owner.handler.postDelayed(owner.wifiDiscoverTask, owner.wifiInterval);
            // lengthen the interval after each run, up to a cap
            if (owner.wifiInterval < 60 * 1000) {
                owner.wifiInterval += 10 * 1000;
            }
        }
    }
}
