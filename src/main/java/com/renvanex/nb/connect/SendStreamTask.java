/*
 * Queued by Connect.sendMessageWithTime: it counts a sent message, then calls nativeSendStream
 * with flag narrowed to short and the time argument passed as the final long.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.report.StatManager;

class SendStreamTask implements Runnable {
	
	final Connect connect;
	final int type;
	final long id;
	final int flag;
	final String name;
	final long size;
	
	SendStreamTask(Connect c, int type, long id, int flag, String name, long size) {
		this.connect = c;
		this.type = type;
		this.id = id;
		this.flag = flag;
		this.name = name;
		this.size = size;
	}

	@Override
	public void run() {
		StatManager.getInstance().recordSendMsg();
		this.connect.nativeSendStream(type, id, (short)flag, name, size);
	}
}
