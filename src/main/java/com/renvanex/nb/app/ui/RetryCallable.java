/*
 * Callable that shows the tap-to-retry tip on the setup activity and returns null, for a chain
 * that needs a retry prompt.
 */
package com.renvanex.nb.app.ui;

import com.renvanex.nb.R;

import java.util.concurrent.Callable;

class RetryCallable implements Callable
{

	final InitLocationActivity activity;

	RetryCallable(InitLocationActivity a)
	{
		activity = a;
	}

	public Void showRetryPrompt()
	{
		activity.showFailTip(R.string.location_click_retry);
		return null;
	}

	@Override
	public Object call()
	{
		return showRetryPrompt();
	}
}
