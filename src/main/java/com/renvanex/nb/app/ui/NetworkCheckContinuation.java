package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.R;
import com.renvanex.nb.util.NetworkUtils;

class NetworkCheckContinuation implements i
{

	final InitLocationActivity activity;

	NetworkCheckContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public j checkNetwork(j arg0)
	{
		// Without a network, shows the tip and yields false without checking login.
		if (!NetworkUtils.isNetworkConnected(activity))
		{
			activity.showFailTip(R.string.network_unavailable);
			return j.a(false);
		}

		return activity.checkLoginThen();
	}

	@Override
	public Object b(j arg0)
	{
		return checkNetwork(arg0);
	}
}
