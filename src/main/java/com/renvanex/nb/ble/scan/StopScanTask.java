/*
 * Ends a BleScanner scan window: it clears the scanning flag, stops the LE scan, then passes the
 * collected devices to connectDevices.
 */
package com.renvanex.nb.ble.scan;

import com.renvanex.nb.log2.Logger;

class StopScanTask implements Runnable {

    final BleScanner owner;

    StopScanTask(BleScanner scanner) {
        owner = scanner;
    }

    @Override
    public void run() {
        owner.scanning = false;
        owner.stopScan();
        owner.connectDevices(owner.foundDevices);
        Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "ble scan finish count " + owner.foundDevices.size());
    }

}
