/*
 * TimerThread subclass used as a BleConnection's worker; it adds only a reference to the
 * connection.
 */
package com.renvanex.nb.ble;

import com.renvanex.nb.trans.TimerThread;

class BleHandler extends TimerThread {
	final BleConnection bleConnection;

	public BleHandler(BleConnection bleConnection, String s) {
		super(s);
		this.bleConnection = bleConnection;
	}

}
