/*
 * Records each device reported by an LE scan in the owning BleScanner's foundDevices list, once
 * per device.
 */
package com.renvanex.nb.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.renvanex.nb.log2.Logger;

class ScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleScanner owner;

    ScanCallback(BleScanner scanner) {
        owner = scanner;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {

        // BluetoothDevice.equals compares addresses, so a device reported many times in the
        // five-second window is added once; rssi and scanRecord are not used.
        if (!owner.foundDevices.contains(device)) {
            Logger.info("5o7ht4o6cmUUqEBNdr5y6EkU7B6fU2sy", "onLeScan " + device.getName() + " " + device.getAddress());
            owner.foundDevices.add(device);
        }
    }

}
