/*
 * Passes encoded data, its type and the target id array to the module registry's dispatchData, so
 * only those ids receive it.
 */
package com.renvanex.nb.connect;

import com.renvanex.nb.app.ServiceManager;

class SendMultiTask implements Runnable {
	
	final Connect connect;
	final long[] ids;
	final byte[] data;
	final int type;
	
	SendMultiTask(Connect c, long[] ids, byte[] data, int type) {
		this.connect = c;
		this.ids = ids;
		this.data = data;
		this.type = type;
	}

	@Override
	public void run() {
		ServiceManager.getInstance().getModuleRegistry().dispatchData(ids, data, type);
	}
}
