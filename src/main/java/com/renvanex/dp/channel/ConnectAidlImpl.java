/*
 * Serves the connection binder in the service process by passing each call to static
 * BackworkSender methods or to the NetworkCenter singleton, and returns their values unchanged.
 * Its only state is the registered callback, which getCallback hands to other code.
 */
package com.renvanex.dp.channel;

import com.renvanex.dp.backwork.BackworkSender;
import com.renvanex.dp.network.NetworkCenter;
import com.renvanex.dp.network.NetworkState;

public class ConnectAidlImpl extends ConnectAidlStub {

	private ConnectCallbackAidl callback;
	
	@Override
	public void start() {
		BackworkSender.requestLogout();
	}

	@Override
	public void setMode(int action) {
		BackworkSender.requestLogoutStream(action);
	}	
	
	@Override
	public void getNetworkState(int action, NetworkState state) {
		// Intentionally empty: the caller receives the state unchanged.
	}
	
	@Override
	public void sendData(int type, byte[] packet) {
		NetworkCenter.getInstance().sendPacket(type, packet);
	}

	@Override
	public void report(long id, String info) {
		BackworkSender.requestLoginCM(id, info);
	}

	@Override
	public void registerCallback(ConnectCallbackAidl cb) {
		// Replaces any earlier callback; registering null clears it, because the stub turns a null
		// binder into null.
		callback = cb;
	}
	
	@Override
	public void setNetworkEnabled(boolean enable) {
		NetworkCenter.getInstance().onNetworkStateChange(enable);
	}

	@Override
	public int getStatus() {
		return BackworkSender.getLoginStatus();
	}
	
	@Override
	public void unregisterCallback(ConnectCallbackAidl cb) {
		// Compares by reference, so only the object now held clears the field; any other argument
		// leaves the callback in place.
		if (callback == cb) {
			callback = null;				
		}
	}
	
	@Override
	public void stop() {
		BackworkSender.requestLoginStream();
	}
	
	@Override
	public int getMode() {
		return BackworkSender.getStreamStatus();
	}
	
	@Override
	public long getDuration() {
		return BackworkSender.getStreamTime();
	}
	
	@Override
	public void reset() {
        // init runs before start, and restore undoes them in the reverse order, stop before fini.
        NetworkCenter.getInstance().init();
        NetworkCenter.getInstance().start();
	}
	
	@Override
	public void restore() {
        NetworkCenter.getInstance().stop();
        NetworkCenter.getInstance().fini();
	}

	@Override
	public void flush() {
		NetworkCenter.getInstance().resetNetwork();
	}

	public ConnectCallbackAidl getCallback() {
		return callback;
	}	
}
