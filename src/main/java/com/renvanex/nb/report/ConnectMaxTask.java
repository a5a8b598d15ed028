/*
 * Runnable that raises today's stored connection maximum, but only when the given value is larger.
 */
package com.renvanex.nb.report;

class ConnectMaxTask implements Runnable {
	final StatManager manager;
	final int connectMax;

	ConnectMaxTask(StatManager manager, int connectMax) {
		this.manager = manager;
		this.connectMax = connectMax;
	}
	
	public void run() {
		manager.statDb.updateConnectMax(connectMax);
	}
}
