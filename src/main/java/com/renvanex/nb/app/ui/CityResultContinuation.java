package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.R;
import com.renvanex.nb.map.BaiduJson;

class CityResultContinuation implements Continuation
{

	final InitLocationActivity activity;

	CityResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Task onCityResult(Task arg0)
	{
		// Takes the previous result as the city string used to fetch groups. A failed geocode
		// stops here with the retry tip, so no group is asked for an unknown place.
		BaiduJson.GeoDeCodeRet ret = new com.google.gson.Gson().fromJson((String) arg0.getResult(), BaiduJson.GeoDeCodeRet.class);
		if (ret == null || ret.getStatus() != 0)
		{
			activity.showFailTip(R.string.location_click_retry);
			return null;
		}
		return activity.doGetGroupThen((String) arg0.getResult());
	}

	@Override
	public Object then(Task arg0)
	{
		return onCityResult(arg0);
	}
}
