package com.renvanex.nb.wifip2p;

/**
 * Told when Wi-Fi P2P is switched on or off.
 */
public interface P2pStateListener {
	void onP2pEnabled();

	void onP2pDisabled();
}
