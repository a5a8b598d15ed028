package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;

class CityResultContinuation implements i
{

	final InitLocationActivity activity;

	CityResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public j onCityResult(j arg0)
	{
		// Takes the previous result as the city string used to fetch groups.
		return activity.doGetGroupThen((String) arg0.e());
	}

	@Override
	public Object b(j arg0)
	{
		return onCityResult(arg0);
	}
}
