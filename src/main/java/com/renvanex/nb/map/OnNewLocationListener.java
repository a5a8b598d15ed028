/*
 * Callback run once NewLocationChecker has confirmed and saved a new baseline location.
 */
package com.renvanex.nb.map;

public interface OnNewLocationListener {
	public void onNewLocation();
}
