/*
 * Sends log lines to the TransListener held by the discovery manager, through its onFailure method
 * with a numeric level: debug passes 3, info 4, both error forms 6, and tip 7 with the tag "tip".
 * When no manager or listener is set, the message is dropped, so lines logged before the listener
 * exists are lost.
 */
package com.renvanex.nb.log2;

import com.renvanex.nb.listener.TransListener;
import com.renvanex.nb.wifi.discovery.DiscoveryManager;

public class Logger {
	public static void tip(String text) {
		DiscoveryManager mDiscoveryManager = DiscoveryManager.peekInstance();
		if (mDiscoveryManager != null) {
			TransListener listener = mDiscoveryManager.getResultListener();
			if (listener != null) {
				listener.onFailure(7, "tip", text);
			}
		}
	}

	public static void info(String tag, String text) {
		DiscoveryManager mDiscoveryManager = DiscoveryManager.peekInstance();
		if (mDiscoveryManager != null) {
			TransListener listener = mDiscoveryManager.getResultListener();
			if (listener != null) {
				listener.onFailure(4, tag, text);
			}
		}
	}

	/**
	 * The exception is not forwarded; only tag and text reach the listener.
	 */
	public static void error(String tag, String text, Exception exception) {
		DiscoveryManager mDiscoveryManager = DiscoveryManager.peekInstance();
		if (mDiscoveryManager != null) {
			TransListener listener = mDiscoveryManager.getResultListener();
			if (listener != null) {
				listener.onFailure(6, tag, text);
			}
		}
	}

	public static void debug(String tag, String text) {
		DiscoveryManager mDiscoveryManager = DiscoveryManager.peekInstance();
		if (mDiscoveryManager != null) {
			TransListener listener = mDiscoveryManager.getResultListener();
			if (listener != null) {
				listener.onFailure(3, tag, text);
			}
		}
	}

	public static void error(String tag, String text) {
		DiscoveryManager mDiscoveryManager = DiscoveryManager.peekInstance();
		if (mDiscoveryManager != null) {
			TransListener listener = mDiscoveryManager.getResultListener();
			if (listener != null) {
				listener.onFailure(6, tag, text);
			}
		}
	}
	
}
