/*
 * Chain step that reads a Boolean from the previous task: true starts automatic location and false
 * shows the network tip. The result must be a non-null Boolean.
 */
package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.R;

class NetworkStatusContinuation implements Continuation
{

	final InitLocationActivity activity;

	NetworkStatusContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Void onNetworkResult(Task arg0)
	{
		if ((Boolean) arg0.getResult())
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
	public Object then(Task arg0)
	{
		return onNetworkResult(arg0);
	}
}
