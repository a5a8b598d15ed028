package com.renvanex.nb.app.ui;

import android.support.v4.app.Fragment;

/**
 * Serves fragments directly from the activity's pageList, so that list's order defines the pages.
 */
class GuidePagerAdapter extends android.support.v4.app.z
{

	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, android.support.v4.app.s supportFragmentManager)
	{
		super(supportFragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment a(int arg0)
	{
		return (Fragment) activity.pageList.get(arg0);
	}

	@Override
	public int b()
	{
		return activity.pageList.size();
	}
}
