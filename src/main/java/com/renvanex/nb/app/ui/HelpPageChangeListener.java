/*
 * Reacts only to the selection of page 0, by posting the activity's postTask on its handler after
 * 50 ms. Scroll and state events are ignored.
 */
package com.renvanex.nb.app.ui;

import android.support.v4.view.ViewPager;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener
{

	final HelpActivity activity;

	HelpPageChangeListener(HelpActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0)
	{
		if (arg0 == 0)
		{
			activity.handler.postDelayed(activity.postTask, 50);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}
}
