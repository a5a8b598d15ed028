package com.renvanex.nb.wifip2p;

/**
 * Told of each peer whose advertised service was found: its Bluetooth address and RFCOMM channel.
 */
public interface ServiceFoundListener {
	void onServiceFound(String mac, int port);
}
