/*
 * A Baidu location listener that completes a bolts task with a location and stops the client. A
 * valid fix completes the task at once. Otherwise the first callback starts a ten-second window,
 * and any later callback past that window completes the task with whatever location arrived.
 */
package com.renvanex.nb.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.renvanex.nb.log.Logger;

/**
 * 获取位置监听回调
 * 
 */
final class LocationTimeoutListener implements BDLocationListener {
	final bolts.TaskCompletionSource callback;
	final LocationClient client;
	Long firstFixTime;

	LocationTimeoutListener(bolts.TaskCompletionSource callback, LocationClient client) {
		this.callback = callback;
		this.client = client;
		firstFixTime = null;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (firstFixTime == null) {
			firstFixTime = System.currentTimeMillis();
		} else {
			if (System.currentTimeMillis() - firstFixTime > 10 * 1000L) {
				callback.trySetResult(location);
				client.stop();
			}
		}

		if (MapHelper.isValidLocation(location)) {
			callback.trySetResult(location);
			client.stop();
			Logger.debug(MapApi.TAG, "location: " + location);
		}
	}

}
