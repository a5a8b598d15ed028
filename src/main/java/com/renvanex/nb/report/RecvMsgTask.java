/*
 * Runnable that adds one to today's received-message count.
 */
package com.renvanex.nb.report;

class RecvMsgTask implements Runnable {
	final StatManager manager;

	RecvMsgTask(StatManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.statDb.incrementRecvMsgCount();
	}

}
