/*
 * Chain step that logs, ignores the previous result and returns a finished task holding whether a
 * user is logged in, for the next step to read.
 */
package com.renvanex.nb.app.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.nb.log.Logger;

class LoginCheckContinuation implements Continuation
{

	final InitLocationActivity activity;

	LoginCheckContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public Task checkLoginResult(Task arg0)
	{
		Logger.debug(activity.tag, "checkLoginThen wait result");
		return Task.forResult(LoginHelper.isLoggedIn());
	}

	@Override
	public Object then(Task arg0)
	{
		return checkLoginResult(arg0);
	}

}
