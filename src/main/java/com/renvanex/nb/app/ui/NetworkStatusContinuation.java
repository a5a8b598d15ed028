package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.R;

class NetworkStatusContinuation implements i
{

	final InitLocationActivity activity;

	NetworkStatusContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Void onNetworkResult(j arg0)
	{
		// The result must be a non-null Boolean, since unboxing null throws. True starts auto
		// location.
		if ((Boolean) arg0.e())
		{
			activity.doAutolocationThen();
		}
		else
		{
			activity.showFailTip(R.string.network_unavailable);
		}
		return null;
	}

	@Override
	public Object b(j arg0)
	{
		return onNetworkResult(arg0);
	}
}
