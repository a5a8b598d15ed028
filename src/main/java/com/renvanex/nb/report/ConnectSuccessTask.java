/*
 * Runnable that adds one to today's successful-connect count in the stats database.
 */
package com.renvanex.nb.report;

class ConnectSuccessTask implements Runnable {
	final StatManager manager;

	ConnectSuccessTask(StatManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.statDb.incrementConnectSuccCount();
	}
}
