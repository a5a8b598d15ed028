/*
 * Runnable that asks the help activity to remove its extra page.
 */
package com.renvanex.nb.app.ui;

class HelpRunnable implements Runnable
{

	final HelpActivity activity;

	HelpRunnable(HelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.removeExtraPage();
	}
}
