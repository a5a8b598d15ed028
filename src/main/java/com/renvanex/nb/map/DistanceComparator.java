/*
 * Orders GeoDeCodePoi entries by ascending distance; compare delegates to compareDistance, which
 * turns each distance into a number before comparing.
 */
package com.renvanex.nb.map;

import com.renvanex.nb.map.BaiduJson.GeoDeCodePoi;

import java.util.Comparator;

public class DistanceComparator implements Comparator<GeoDeCodePoi> {
	@Override
	public int compare(GeoDeCodePoi a, GeoDeCodePoi b) {
		return compareDistance(a, b);
	}
	public int compareDistance(GeoDeCodePoi a, GeoDeCodePoi b) {
		// A null POI counts as distance 0, so it sorts ahead of any POI with a positive distance.
		double distA = a == null ? 0 : Integer.valueOf(a.getDistance());
		double distB = b == null ? 0 : Integer.valueOf(b.getDistance());
		if (distA < distB) {
			return -1;
		} else if (distA > distB) {
			return 1;
		} else {
			return 0;
		}
	}
}
