/*
 * Handles one characteristic write result on the worker thread. It clears sending, and on success
 * removes the written head frame; when that frame was the only one left, it first reports its
 * context as a successful result to the TransListener. On failure the head stays, so the following
 * checkToSend writes the same frame again. Either way checkToSend runs to keep the queue moving.
 */
package com.renvanex.nb.ble;

import android.bluetooth.BluetoothGatt;

import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

class SendResultTask implements Runnable {
	final BleConnection bleConnection;
	final int status;

	SendResultTask(BleConnection bleConnection, int status) {
		this.bleConnection = bleConnection;
		this.status = status;
	}

	@Override
	public void run() {
		bleConnection.sending = false;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			Logger.info("8VXp2pK1qXQ=", "onSendResult " + status);
			if (bleConnection.pendingPackets != null) {
				if (bleConnection.pendingPackets.size() > 1) {
					bleConnection.pendingPackets.remove(0);
				} else if (bleConnection.pendingPackets.size() == 1) {
					SendPacket msg = (SendPacket) bleConnection.pendingPackets
							.get(0);
					if (msg != null) {
						DiscoveryManager manager = DiscoveryManager
								.peekInstance();
						if (manager != null) {
							TransListener listener = manager
									.getResultListener();
							if (listener != null) {
								listener.onResult(bleConnection, msg.context,
										true);
							}
						}
					}

					bleConnection.pendingPackets.remove(0);
				}
			}
		} else {
			Logger.error("8VXp2pK1qXQ=", "onSend fail " + status);
		}
		bleConnection.checkToSend();
	}
}
