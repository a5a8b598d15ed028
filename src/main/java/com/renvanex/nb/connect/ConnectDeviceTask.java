/*
 * Queued by Connect.connectDevice; when run, it hands the id to nativeProcessConnectDevice and
 * ignores the boolean result.
 */
package com.renvanex.nb.connect;

class ConnectDeviceTask implements Runnable {
	
	final Connect connect;
	final long id;
	
	ConnectDeviceTask(Connect c, long id) {
		this.connect = c;
		this.id = id;
	}

	@Override
	public void run() {
		this.connect.nativeProcessConnectDevice(id);
	}
}
