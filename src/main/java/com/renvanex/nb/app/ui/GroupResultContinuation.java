package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.webapi.WebApiStruct.WebGroupResult;

class GroupResultContinuation implements i
{

	final InitLocationActivity activity;

	GroupResultContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public j onGroupResult(j arg0)
	{
		// The previous result must be a WebGroupResult, or the cast throws.
		WebGroupResult result = (WebGroupResult) arg0.e();
		return activity.doJoinGroupThen(result);
	}

	@Override
	public Object b(j arg0)
	{
		return onGroupResult(arg0);
	}
}
