/*
 * Marks the welcome screen initialized, then calls checkToOpenChat, so that check runs with the
 * flag already set.
 */
package com.renvanex.nb.app.ui;

import com.renvanex.nb.log.Logger;

class WelcomeHideRunnable implements Runnable
{

	final WelcomeActivity activity;

	WelcomeHideRunnable(WelcomeActivity a)
	{
		activity = a;
	}

	@Override
	public void run()
	{
		Logger.debug("owQroGlrxqfkectX8+NgHw==", "hideView run");
		activity.initialized = true;
		activity.checkToOpenChat();
	}

}
