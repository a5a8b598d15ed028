/*
 * Listens for connectivity broadcasts. Each time the device reports a connection, it asks the
 * stats manager to restart its periodic check-and-upload cycle at once.
 */
package com.renvanex.nb.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renvanex.nb.log.Logger;
import com.renvanex.nb.util.NetworkUtils;

public class NetStateReceiver extends BroadcastReceiver {
	
	final StatManager manager;

	public NetStateReceiver(StatManager manager, Context context){
		super();
		
		this.manager = manager;
		
		IntentFilter filter = new IntentFilter();
	    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registration happens in the constructor, so creating an instance is all that is needed
		// to start receiving broadcasts.
		context.registerReceiver(this, filter);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkUtils.isNetworkConnected(context)) {
			Logger.debug("qZOSs0ONfjSuZ1jJqNoAnw==", "NetStateReceiver onReceive net available");
			manager.onNetworkAvailable();
		} else {
			Logger.debug("qZOSs0ONfjSuZ1jJqNoAnw==", "NetStateReceiver onReceive net invailable");
		}
	}

}
