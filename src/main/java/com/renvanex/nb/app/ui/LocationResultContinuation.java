package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;
import com.baidu.location.BDLocation;
import com.renvanex.nb.R;
import com.renvanex.nb.map.MapHelper;

class LocationResultContinuation implements i
{

	final InitLocationActivity activity;

	LocationResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Void onLocationResult(j arg0)
	{
		// The previous result must be a BDLocation, or the cast throws.
		BDLocation loc = (BDLocation) arg0.e();
		// A location failing MapHelper's check shows the network tip instead of being geocoded.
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
	public Object b(j arg0)
	{
		return onLocationResult(arg0);
	}
}
