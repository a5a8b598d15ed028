/*
 * Queued by Connect.sendEvent: it counts a sent message, then calls nativeSendText with the text
 * and serial number.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.report.StatManager;

class SendTextTask implements Runnable {
	
	final Connect connect;
	final int type;
	final long id;
	final String text;
	final long serialNumber;
	
	SendTextTask(Connect c, int type, long id, String text, long serialNumber) {
		this.connect = c;
		this.type = type;
		this.id = id;
		this.text = text;
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {
		// Counted before the native call, so sends that the native side rejects are counted too.
		StatManager.getInstance().recordSendMsg();
		this.connect.nativeSendText(type, id, text, serialNumber);
	}
}
