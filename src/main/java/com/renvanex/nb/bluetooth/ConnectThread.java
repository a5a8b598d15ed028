/*
 * The worker thread for one OutgoingConnection: it builds the RFCOMM socket, connects it and, on
 * success, offers it to the discovery cache before telling the listener. Whether it succeeds or
 * fails, it ends by cancelling the owner's timeout task and resetting the owner, which closes an
 * unconnected socket and drops the listener.
 */
package com.renvanex.nb.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.renvanex.nb.log2.Logger;
import com.renvanex.nb.trans.TransControl;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

class ConnectThread extends Thread {
	final OutgoingConnection owner;
	ConnectThread(OutgoingConnection owner){
		this.owner = owner;
	}
	@Override
	public void run() {
        Logger.info(owner.tag,"start connect " + owner.address + " "
                + owner.channel);
		try {
			BluetoothDevice remoteDevice = BluetoothHelper
					.getInstance().getAdapter().getRemoteDevice(owner.address);
			owner.socket = owner.createSocket(remoteDevice, owner.channel);
			// Discovery is stopped first because an ongoing scan slows down Bluetooth connection
			// setup.
			BluetoothHelper
					.getInstance().getAdapter()
					.cancelDiscovery();
			// Called with timeoutSeconds2 (10) before connect(), which blocks this thread until it
			// connects or throws.
			owner.startTrans(owner.timeoutSeconds2);
			owner.socket.connect();
			owner.connected = true;
			// Pairs with the TransControl.notifyStart that processQueue makes before starting the
			// attempt, and is reached only on success.
			TransControl.notifyStop();
		} catch (Exception e) {
			String logErr = "connect fail:" + owner.address + " " + owner.channel + " "
					+ (e != null ? e.getMessage():"null");
            Logger.error(owner.tag,logErr);
			Logger.tip(logErr);
		}
		if (owner.connected) {
            String logD = "connect success " + owner.address + " "
                    + owner.channel;
            Logger.info(owner.tag,logD);
            Logger.tip(logD);
			DiscoveryManager discoveryManager = DiscoveryManager
					.peekInstance();
			if (discoveryManager != null) {
				discoveryManager.getCache().addSocket(owner.socket);
			}
			if(owner.listener != null){
				owner.listener.onConnected(owner.address);
			}
		} else {
			if(owner.listener != null){
				owner.listener.onConnectFailed(owner.address);
			}
		}
		owner.cancel();
		owner.reset();
	}
}
