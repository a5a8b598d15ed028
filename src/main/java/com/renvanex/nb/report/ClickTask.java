/*
 * Runnable that adds one to today's tally for a single click id in the stats database.
 */
package com.renvanex.nb.report;

class ClickTask implements Runnable {
	final StatManager manager;
	final int clickId;

	ClickTask(StatManager manager, int clickId) {
		this.manager = manager;
		this.clickId = clickId;
	}
	
	public void run() {
		manager.statDb.recordClick(clickId);
	}
}
