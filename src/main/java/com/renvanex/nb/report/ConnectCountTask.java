/*
 * Runnable that adds one to today's connect count in the stats database.
 */
package com.renvanex.nb.report;

class ConnectCountTask implements Runnable {
	final StatManager manager;

	ConnectCountTask(StatManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.statDb.incrementConnectCount();
	}
}
