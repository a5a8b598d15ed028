/*
 * Supplies the guide pager with fragments by position from the activity's pageList, the same list
 * the page listener reads, so both agree on page order.
 */
package com.renvanex.nb.app.ui;

import android.support.v4.app.Fragment;

class GuidePagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{

	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, android.support.v4.app.FragmentManager supportFragmentManager)
	{
		super(supportFragmentManager);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int arg0)
	{
		return (Fragment) activity.pageList.get(arg0);
	}

	@Override
	public int getCount()
	{
		return activity.pageList.size();
	}
}
