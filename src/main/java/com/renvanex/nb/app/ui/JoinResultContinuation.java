package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.dp.group.event.GroupStatusEvent;
import com.renvanex.nb.R;

class JoinResultContinuation implements Continuation
{

	final InitLocationActivity activity;

	JoinResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Void onJoinResult(Task arg0)
	{
		// The previous result must be a non-null GroupStatusEvent.
		GroupStatusEvent joinResult = (GroupStatusEvent) arg0.getResult();
		if (joinResult.success)
		{
			// On success, opens MainActivity with 1 and the event's timestamp (the group id), in
			// place of this setup screen.
			MainActivity.start(activity, 1, joinResult.timestamp, 0);
			activity.finish();
		}
		else
		{
			activity.showFailTip(R.string.location_click_retry);
		}
		return null;
	}

	@Override
	public Object then(Task arg0)
	{
		return onJoinResult(arg0);
	}
}
