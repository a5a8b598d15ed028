/*
 * Tears a BleConnection down on its worker thread: stops the timeout and the worker, closes the
 * gatt, and clears the characteristic and listener so later callbacks reach no listener.
 */
package com.renvanex.nb.ble;

class ReleaseTask implements Runnable {
	final BleConnection bleConnection;

	ReleaseTask(BleConnection bleConnection) {
		this.bleConnection = bleConnection;
	}

	@Override
	public void run() {
		bleConnection.cancel();
		bleConnection.worker.quitThread();

		if (bleConnection.gatt != null) {
			bleConnection.gatt.close();
			bleConnection.gatt = null;
		}
		bleConnection.notifyCharacteristic = null;
		bleConnection.listener = null;
	}
}
