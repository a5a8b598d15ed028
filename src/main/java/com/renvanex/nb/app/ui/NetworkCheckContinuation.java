/*
 * Chain step that stops early with the network tip and a false result when there is no connection.
 * Otherwise it returns the activity's login check task, which the chain then waits on.
 */
package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.R;
import com.renvanex.nb.util.NetworkUtils;

class NetworkCheckContinuation implements Continuation
{

	final InitLocationActivity activity;

	NetworkCheckContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Task checkNetwork(Task arg0)
	{
		if (!NetworkUtils.isNetworkConnected(activity))
		{
			activity.showFailTip(R.string.network_unavailable);
			return Task.forResult(false);
		}

		return activity.checkLoginThen();
	}

	@Override
	public Object then(Task arg0)
	{
		return checkNetwork(arg0);
	}
}
