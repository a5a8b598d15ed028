package com.renvanex.nb.connect;

import com.renvanex.nb.app.ServiceManager;

class SendBroadcastTask implements Runnable {
	
	final Connect connect;
	final byte[] data;
	final int length;
	
	SendBroadcastTask(Connect c, byte[] data, int length) {
		this.connect = c;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		// no target ids: send to all
		ServiceManager.getInstance().getModuleRegistry().sendData(null, data, length);
	}
}
