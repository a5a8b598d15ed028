/*
 * Runnable that adds one to today's sent-message count.
 */
package com.renvanex.nb.report;

class SendMsgTask implements Runnable {
	final StatManager manager;

	SendMsgTask(StatManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.statDb.incrementSendMsgCount();
	}

}
