/*
 * Pager adapter over a fixed list of prebuilt views. Each view is added to the pager when it is
 * instantiated, removed when it is destroyed, and serves as its own key object.
 */
package com.renvanex.nb.app.ui;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter
{
	private ArrayList pages;

	public ViewPagerAdapter(ArrayList pages)
	{
		this.pages = pages;
	}

	/**
	 * -2 is POSITION_NONE, so notifyDataSetChanged makes the pager drop and re-add every page.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		// 每次刷新都重新创建页面
		return -2;
	}

	@Override
	public Parcelable saveState()
	{
		// No state is saved, so the pager has none to restore.
		return null;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public void startUpdate(View container)
	{
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}

	@Override
	public int getCount()
	{
		return pages.size();
	}

	@Override
	public void finishUpdate(View container)
	{
	}
}
