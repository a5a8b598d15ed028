/*
 * Step in the location setup chain that takes the group lookup result and returns the activity's
 * join task, so the chain's next step waits on the join.
 */
package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.webapi.WebApiStruct.WebGroupResult;

class GroupResultContinuation implements Continuation
{

	final InitLocationActivity activity;

	GroupResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Task onGroupResult(Task arg0)
	{
		WebGroupResult result = (WebGroupResult) arg0.getResult();
		return activity.doJoinGroupThen(result);
	}

	@Override
	public Object then(Task arg0)
	{
		return onGroupResult(arg0);
	}
}
