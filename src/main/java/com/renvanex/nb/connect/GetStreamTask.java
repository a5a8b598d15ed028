/*
 * Queued by Connect.sendMessage; when run, it passes type, id, flag and message to
 * nativeGetStream.
 */
package com.renvanex.nb.connect;

class GetStreamTask implements Runnable {
	
	final Connect connect;
	final int type;
	final long id;
	final int flag;
	final String msg;
	
	GetStreamTask(Connect c, int type, long id, int flag, String msg) {
		this.connect = c;
		this.type = type;
		this.id = id;
		this.flag = flag;
		this.msg = msg;
	}

	@Override
	public void run() {
		// Only the low 16 bits of flag survive the cast, and the boolean result is dropped.
		this.connect.nativeGetStream(type, id, (short)flag, msg);
	}
}
