/*
 * Worker-thread task that tries to start the next frame write; BleConnection.check posts it after
 * queueing a buffer.
 */
package com.renvanex.nb.ble;

class SendTask implements Runnable {
	final BleConnection bleConnection;

	SendTask(BleConnection bleConnection) {
		this.bleConnection = bleConnection;
	}

	@Override
	public void run() {
		bleConnection.checkToSend();
	}
}
