package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself in its constructor and tells the listener when Bluetooth turns on (onStarted)
 * or off (onStopped). The turning-on and turning-off steps are ignored.
 */
public class ConnectivityMonitor extends BroadcastReceiver {

	final StateListener listener;

	public ConnectivityMonitor(Context context, StateListener listener) {
		super();
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
		if (state == BluetoothAdapter.STATE_ON) {
			listener.onStarted();
		} else if (state == BluetoothAdapter.STATE_OFF) {
			listener.onStopped();
		}
	}
}
