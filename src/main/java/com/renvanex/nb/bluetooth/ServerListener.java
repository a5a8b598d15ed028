/*
 * Notified when ServerSocketManager starts or stops accepting Bluetooth connections.
 */
package com.renvanex.nb.bluetooth;

public interface ServerListener {
	void onListenStarted();

	void onListenStopped();
}
