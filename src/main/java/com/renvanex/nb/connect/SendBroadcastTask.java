/*
 * Passes data encoded on the native side, with its type, to the module registry's dispatchData
 * without a target list.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.app.ServiceManager;

class SendBroadcastTask implements Runnable {
	
	final Connect connect;
	final byte[] data;
	final int type;
	
	SendBroadcastTask(Connect c, byte[] data, int type) {
		this.connect = c;
		this.data = data;
		this.type = type;
	}

	@Override
	public void run() {
		// no target ids: send to all
		ServiceManager.getInstance().getModuleRegistry().dispatchData(null, data, type);
	}
}
