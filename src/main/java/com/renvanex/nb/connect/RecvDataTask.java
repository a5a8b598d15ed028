/*
 * Carries a device id and the byte copy made by Connect.recvData; when run, it passes them with
 * their length to nativeRecvData, ignoring the result.
 */
package com.renvanex.nb.connect;

class RecvDataTask implements Runnable {
	
	final Connect connect;
	final long id;
	final byte[] data;
	final int length;
	
	RecvDataTask(Connect c, long id, byte[] data, int length) {
		this.connect = c;
		this.id = id;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		this.connect.nativeRecvData(id, data, length);
	}
}
