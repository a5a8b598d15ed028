/*
 * Forwards each location fix from the Baidu client to NewLocationChecker.checkNewLocation, but
 * only for type codes 161 and 61; other codes are logged as warnings and null fixes are ignored.
 */
package com.renvanex.nb.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.renvanex.nb.log.Log2;

class CheckLocationListener implements BDLocationListener {
	final NewLocationChecker outer;

	CheckLocationListener(NewLocationChecker checker) {
		outer = checker;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			Log2.verbose("NewLocationChecker", "checkNewLocation getLocType = " + location.getLocType());
			// This set is narrower than MapHelper.isValidLocation, which also accepts 65 and 66.
			if (location.getLocType() == 161 || location.getLocType() == 61) {
				outer.checkNewLocation(location.getLatitude(), location.getLongitude());
			} else {
				Log2.warn("NewLocationChecker", "checkNewLocation error getLocType = " + location.getLocType());
			}
		}
	}

}
