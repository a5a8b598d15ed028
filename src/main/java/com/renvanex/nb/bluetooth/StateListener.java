/*
 * A pair of callbacks signalling that some component has started or stopped.
 */
package com.renvanex.nb.bluetooth;

public interface StateListener {
	void onStarted();

	void onStopped();
}
