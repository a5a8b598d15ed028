package com.renvanex.nb.app.ui;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends android.support.v4.view.ae
{
	/**
	 * Must hold View instances, since positions index it directly.
	 */
	private ArrayList pages;

	public ViewPagerAdapter(ArrayList pages)
	{
		this.pages = pages;
	}

	@Override
	public int a(Object object)
	{
		// 每次刷新都重新创建页面
		return -2;
	}

	@Override
	public Parcelable a()
	{
		// Returns null, so no state is saved.
		return null;
	}

	@Override
	public Object a(View container, int position)
	{
		((ViewPager) container).addView((View) pages.get(position));
		// The view itself is the page object, which the equality check below relies on.
		return pages.get(position);
	}

	@Override
	public void a(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public void a(View container)
	{
	}

	@Override
	public void a(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean a(View view, Object object)
	{
		// Matches only when the page object is the very same view.
		return (view == object);
	}

	@Override
	public int b()
	{
		return pages.size();
	}

	@Override
	public void b(View container)
	{
	}
}
