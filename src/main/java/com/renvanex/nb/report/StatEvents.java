/*
 * Entry points for recording an app open time and a click position, implemented by both the router
 * and the manager.
 */
package com.renvanex.nb.report;

public interface StatEvents {
	
	public void recordOpen(int timestamp);
	
	public void recordClick(int position);
	
}
