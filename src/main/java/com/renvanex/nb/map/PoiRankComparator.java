/*
 * Ranks AddrItems by ascending distance, then ascending type2, then hot items first, then larger
 * member count first; items equal on all four compare as 0.
 */
package com.renvanex.nb.map;

import java.util.Comparator;

public class PoiRankComparator implements Comparator<AddrItem> {

	@Override
	public int compare(AddrItem a, AddrItem b) {
		return comparePoi(a, b);
	}
	
	public int comparePoi(AddrItem a, AddrItem b) {
		if (a.getDistance() < b.getDistance()) {
			return -1;
		} else if (a.getDistance() > b.getDistance()) {
			return 1;
		} else {
			// For example, two items both at distance 100 with type2 0 and 1: the type2 0 item
			// sorts first.
			if (a.getType2() < b.getType2()) {
				return -1;
			} else if (a.getType2() > b.getType2()) {
				return 1;
			} else {
				if (a.isHot() && !b.isHot()) {
					return -1;
				} else if (!a.isHot() && b.isHot()) {
					return 1;
				} else {
					if (a.getMbrCount() > b.getMbrCount()) {
						return -1;
					} else if (a.getMbrCount() < b.getMbrCount()) {
						return 1;
					} else {
						return 0;
					}
				}
			}
		}
	}

}
