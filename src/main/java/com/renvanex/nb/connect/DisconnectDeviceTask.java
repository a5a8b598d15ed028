/*
 * Queued by Connect.disconnectDevice; when run, it passes the id to nativeProcessDisconnectDevice
 * and ignores the result.
 */
package com.renvanex.nb.connect;

class DisconnectDeviceTask implements Runnable {
	
	final Connect connect;
	final long id;
	
	DisconnectDeviceTask(Connect c, long id) {
		this.connect = c;
		this.id = id;
	}

	@Override
	public void run() {
		this.connect.nativeProcessDisconnectDevice(id);
	}
}
