/*
 * Starts and stops the single keep-alive thread, using a static running flag and a static thread
 * reference.
 */
package com.renvanex.dp.backwork;

import com.renvanex.nb.log.Log2;

public class KeepLiveModule {

	static boolean running = false;
	public static Thread keepLiveThread = null;

	public static void startKeepLive()
	{
		Log2.verbose("KeepLiveModule", "startKeepLive");
		// The flag is set before the old thread is interrupted, so the old thread leaves through
		// its interrupt handler while the new one keeps looping.
		running = true;
		if (keepLiveThread != null)
		{
			keepLiveThread.interrupt();
			keepLiveThread = null;
		}
		keepLiveThread = new KeepLiveThread();
		if (null != keepLiveThread)
		{
			keepLiveThread.start();
		}
	}

	public static void stopKeepLive()
	{
		Log2.verbose("KeepLiveModule", "stopKeepLive");
		// Clearing the flag ends the loop, and the interrupt cuts short the current sleep.
		running = false;
		if (keepLiveThread != null)
		{
			keepLiveThread.interrupt();
			keepLiveThread = null;
		}
	}

}
