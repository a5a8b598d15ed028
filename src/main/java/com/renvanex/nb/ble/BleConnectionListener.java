/*
 * Receives BleConnection's link state: connected once notifications are set up, disconnected on a
 * drop or failed setup.
 */
package com.renvanex.nb.ble;

public interface BleConnectionListener {
	void onDisconnected(BleConnection bleConnectionItem);

	void onConnected(BleConnection bleConnectionItem);
}
