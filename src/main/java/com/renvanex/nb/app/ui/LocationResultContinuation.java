/*
 * Chain step that reads a location fix from the previous task. A fix that MapHelper judges invalid
 * shows the network tip, and a valid one starts geocoding of its latitude and longitude. It
 * returns null either way.
 */
package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.baidu.location.BDLocation;
import com.renvanex.nb.R;
import com.renvanex.nb.map.MapHelper;

class LocationResultContinuation implements Continuation
{

	final InitLocationActivity activity;

	LocationResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Void onLocationResult(Task arg0)
	{
		BDLocation loc = (BDLocation) arg0.getResult();
		if (!MapHelper.isValidLocation(loc))
		{
			activity.showFailTip(R.string.network_unavailable);
		}
		else
		{
			activity.doGeocodeThen(loc.getLatitude(), loc.getLongitude());
		}
		return null;
	}

	@Override
	public Object then(Task arg0)
	{
		return onLocationResult(arg0);
	}
}
