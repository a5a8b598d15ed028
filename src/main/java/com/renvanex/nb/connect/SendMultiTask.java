package com.renvanex.nb.connect;

import com.renvanex.nb.app.ServiceManager;

class SendMultiTask implements Runnable {
	
	final Connect connect;
	final long[] ids;
	final byte[] data;
	final int length;
	
	SendMultiTask(Connect c, long[] ids, byte[] data, int length) {
		this.connect = c;
		this.ids = ids;
		this.data = data;
		this.length = length;
	}

	@Override
	public void run() {
		ServiceManager.getInstance().getModuleRegistry().sendData(ids, data, length);
	}
}
