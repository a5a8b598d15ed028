/*
 * Detects that the device has settled at a new place. A periodic location client feeds fixes
 * through CheckLocationListener into checkNewLocation. Fixes far from a saved baseline gather in a
 * pending list; once that list spans more than stableDurationMs, the newest fix becomes the
 * baseline, checking stops and the listener is told. The baseline is stored in shared preferences
 * under "lastpos", so it survives restarts.
 */
package com.renvanex.nb.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.renvanex.nb.log.Log2;
import com.renvanex.nb.util.CoordConverter;
import com.renvanex.nb.util.GeoCoordinate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewLocationChecker {

	/**
	 * This is the client's scan span. With 60 s fixes, a stay at one spot needs about 17 fixes (16
	 * minutes) to exceed the 15-minute test, since exactly 15 minutes is not enough.
	 */
	final int locationIntervalMs = 60 * 1000;
	/**
	 * A fix closer than this to the baseline discards all pending movement.
	 */
	final double minDistanceM = 2000;
	/**
	 * After each new fix, pending entries farther than this from it are dropped.
	 */
	final double clusterRadiusM = 300;
	final int stableDurationMs = 15 * 60 * 1000;
	private Context context;
	private boolean checking;
	/**
	 * Fixes away from the baseline, oldest first; after each add, every entry lies within
	 * clusterRadiusM of the newest.
	 */
	private List pendingLocations;
	private OnNewLocationListener listener;
	/**
	 * Set when a new baseline is confirmed, and kept until resetNewLocation clears it.
	 */
	private boolean newLocationFound;
	private LocationClient locationClient;
	private GeoCoordinate lastLocation;

	/**
	 * Restores a baseline saved earlier, if any; the client is created here but runs only after
	 * start().
	 */
	public NewLocationChecker(Context context) {
		this.context = context;
		locationClient = MapHelper.createLocationClientWithSpan(context, false, locationIntervalMs);
		locationClient.registerLocationListener(new CheckLocationListener(this));
		String lastLocationStr = prefs().getString("lastpos", null);
		if (!TextUtils.isEmpty(lastLocationStr)) {
			lastLocation = new com.google.gson.Gson().fromJson(lastLocationStr, GeoCoordinate.class);
		}
	}

	private double distanceBetween(TimedLocation timedLocationA, TimedLocation timedLocationB) {
		GeoCoordinate locationA = timedLocationA.location;
		GeoCoordinate locationB = timedLocationB.location;
		double distance = CoordConverter.distanceMeters(locationA.getLatitude(), locationA.getLongitude(),
				locationB.getLatitude(), locationB.getLongitude());
		return distance;
	}

	void checkNewLocation(double latitude, double longitude) {
		Log2.verbose("NewLocationChecker", "checkNewLocation = "+ longitude + "," + latitude);
		GeoCoordinate location = new GeoCoordinate(latitude, longitude);
		// A zero latitude or longitude is treated as no fix.
		if (latitude == 0 || longitude == 0) {
			// Do nothing
		} else if (lastLocation == null) {
			lastLocation = location;
			prefs().edit().putString("lastpos", new com.google.gson.Gson().toJson(location)).commit();
		} else {
			double distance = CoordConverter.distanceMeters(latitude, longitude, lastLocation.getLatitude(), lastLocation.getLongitude());
			Log2.verbose("NewLocationChecker", "distance = " + distance);
			// With the baseline as reference, a fix 1500 away cancels any pending move, while one
			// 2500 away joins the pending list.
			if (distance < minDistanceM) {
				clearPending();
			} else {
				TimedLocation newLoc = new TimedLocation(this, location, System.currentTimeMillis());
				if (pendingLocations == null) {
					pendingLocations = new ArrayList();
				}
				Iterator iterator = pendingLocations.iterator();
				while (iterator.hasNext()) {
					TimedLocation tl1 = (TimedLocation)iterator.next();
					// If the device moves on to a third place, pruning empties the old cluster, so
					// timing restarts from its first fix there.
					if (distanceBetween(newLoc, tl1) > clusterRadiusM) {
						iterator.remove();
					}
				}
				pendingLocations.add(newLoc);
				checkStable();
			}
		}
	}

	private void clearPending() {
		if (pendingLocations != null) {
			pendingLocations.clear();
		}
	}

	/**
	 * Needs at least two fixes. The confirmed position becomes the new baseline, in memory and in
	 * "lastpos", before stop() and the listener run.
	 */
	private void checkStable() {
		if (pendingLocations != null && pendingLocations.size() > 1) {
			TimedLocation tlFirst = (TimedLocation)pendingLocations.get(0);
			TimedLocation tlLast = (TimedLocation) pendingLocations.get(pendingLocations.size() - 1);
			if (tlLast.time - tlFirst.time > stableDurationMs) {
				prefs().edit().putString("lastpos", new com.google.gson.Gson().toJson(tlLast.location)).commit();
				lastLocation = tlLast.location;
				// stop also clears the pending list, so the next round starts fresh. The listener
				// runs after checking has stopped and may call start again.
				stop();
				newLocationFound = true;
				if (listener != null) {
					listener.onNewLocation();
				}
			}
		}
	}

	public void start() {
		Log2.verbose("NewLocationChecker", "startCheck " + checking);
		if (checking) {
			// do nothing
		} else {
			checking = true;
			locationClient.start();
		}
	}

	public void setListener(OnNewLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * A private preferences file named after this class holds the baseline.
	 */
	SharedPreferences prefs() {
		return context.getSharedPreferences(NewLocationChecker.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	public void stop() {
		Log2.verbose("NewLocationChecker", "stopCheck " + checking);
		if (!checking) {
			// do nothing
		} else {
			// Clearing pending here means a restart never mixes in fixes from before the stop;
			// lastLocation is kept.
			checking = false;
			locationClient.stop();
			clearPending();
		}
	}

	public void resetNewLocation() {
		newLocationFound = false;
	}

	public boolean hasNewLocation() {
		return newLocationFound;
	}
}
