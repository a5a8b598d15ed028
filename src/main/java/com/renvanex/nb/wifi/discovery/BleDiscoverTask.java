/*
 * One step of DiscoveryManager's repeating BLE discovery: each run starts a scan and reposts
 * itself with a longer delay. When Bluetooth is off or there is no scanner, it does not repost,
 * and the chain stays stopped until startBleDiscoverLoop begins a new one.
 */
package com.renvanex.nb.wifi.discovery;

import com.renvanex.nb.log2.Logger;

class BleDiscoverTask implements Runnable {

    final DiscoveryManager owner;

    BleDiscoverTask(DiscoveryManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        if (owner.bluetoothEnabled && owner.bleScanner != null) {
            Logger.info("YxOBOgdXBYolFcfnv0u7SQ==", "bleDiscoverRunnable");

            owner.bleScanner.startScan();
            owner.handler.postDelayed(owner.bleDiscoverTask, owner.bleInterval);
            // lengthen the interval after each run, up to a cap
            if (owner.bleInterval < 5 * 60 * 1000) {
                owner.bleInterval += 30 * 1000;
            }
        }
    }
}
