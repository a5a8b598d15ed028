/*
 * Opens the GATT link for a BleConnection on its worker thread. A run while a gatt already exists
 * is ignored. Otherwise it waits five seconds, then reports a disconnect when there is no device,
 * or calls connectGatt without auto-connect and starts the timeout that enableNotification cancels
 * and onExpired ends.
 */
package com.renvanex.nb.ble;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.TransControl;

class ConnectTask implements Runnable {
	final BleConnection bleConnection;

	ConnectTask(BleConnection bleConnection) {
		this.bleConnection = bleConnection;
	}

	@Override
	public void run() {
		if (bleConnection.gatt != null) {
			Logger.error("8VXp2pK1qXQ=",
					"connect gatt exist " + bleConnection.gatt);
			return;
		}

		try {
			// Holds the worker thread for five seconds; an interrupt is printed and the connect
			// still goes ahead.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (bleConnection.device == null) {
			if (bleConnection.listener != null) {
				bleConnection.listener.onDisconnected(bleConnection);
			}
		} else {
			Logger.info("8VXp2pK1qXQ=",
					"connect " + bleConnection.getAddress());
			// Counted as a connect attempt; GattCallback counts the success.
			TransControl.notifyStart();
			bleConnection.gatt = bleConnection.device.connectGatt(
					bleConnection.context, false, bleConnection.gattCallback);
			bleConnection.startTrans(10);
			Logger.info("8VXp2pK1qXQ=", "connect "
					+ bleConnection.getAddress() + " mBluetoothGatt = "
					+ bleConnection.gatt);
		}
	}
}
