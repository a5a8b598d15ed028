/*
 * Lazily creates one shared BackgroundThreadManager, which holds a single ChatMessageHandler and
 * exposes it as a ChangeListener and through its TimerManager heartbeat.
 */
package com.renvanex.dp.chat.module;

import com.renvanex.nb.util.ChangeListener;
import com.renvanex.nb.util.TimerManager;

public class BackgroundThreadManager {

	/**
	 * Volatile so that the double-checked lock in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile BackgroundThreadManager instance;
	private ChangeListener backgroundThread = new ChatMessageHandler("BackworkThread");

	private BackgroundThreadManager() {
		
	}

	public static BackgroundThreadManager getInstance() {
		if (instance == null) {
			synchronized (BackgroundThreadManager.class) {
				if (instance == null) {
					instance = new BackgroundThreadManager();
				}
			}
		}
		return instance;
	}

	public ChangeListener getBackgroundThread() {
		return backgroundThread;
	}

	public TimerManager getBackgroundHandler() {
		return backgroundThread.getHeartbeat();
	}
}
