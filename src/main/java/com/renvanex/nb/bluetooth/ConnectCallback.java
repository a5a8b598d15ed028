/*
 * Reports the outcome of an outgoing connection attempt, keyed by the remote address.
 */
package com.renvanex.nb.bluetooth;

public interface ConnectCallback {

	void onConnected(String address);

	void onConnectFailed(String address);

}
