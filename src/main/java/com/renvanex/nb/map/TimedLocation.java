/*
 * Pairs a coordinate with the millisecond time it was received; NewLocationChecker uses it to
 * measure how long clustered fixes have lasted.
 */
package com.renvanex.nb.map;

import com.renvanex.nb.util.GeoCoordinate;

class TimedLocation {
	GeoCoordinate location;
	long time;
	final NewLocationChecker owner;

	public TimedLocation(NewLocationChecker owner, GeoCoordinate location, long time) {
		this.owner = owner;
		this.location = location;
		this.time = time;
	}
}
