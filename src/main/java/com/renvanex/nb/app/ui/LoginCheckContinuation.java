package com.renvanex.nb.app.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.dp.auth.LoginHelper;
import com.renvanex.nb.log.Logger;

class LoginCheckContinuation implements i
{

	final InitLocationActivity activity;

	LoginCheckContinuation(InitLocationActivity activity)
	{
		this.activity = activity;
	}

	public j checkLoginResult(j arg0)
	{
		Logger.debug(activity.tag, "checkLoginThen wait result");
		// Ignores the previous result and passes on only the current login state.
		return j.a(LoginHelper.isLoggedIn());
	}

	@Override
	public Object b(j arg0)
	{
		return checkLoginResult(arg0);
	}

}
