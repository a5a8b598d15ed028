/*
 * Records one open: it bumps today's open count and stores the open time as its own row. While no
 * open upload time has been saved yet, it also tries an upload at once.
 */
package com.renvanex.nb.report;

import com.renvanex.nb.settings.AppConfig;

class OpenTask implements Runnable {
	final StatManager manager;
	final int date;

	OpenTask(StatManager manager, int date) {
		this.manager = manager;
		this.date = date;
	}

	public void run() {
		manager.statDb.incrementOpenCount();
		manager.statDb.insertOpenRecord(date);
		if (AppConfig.getInstance().getLastUploadOpenStatTime() == 0){
			manager.uploadOpenStats();
		}
	}
	
}
