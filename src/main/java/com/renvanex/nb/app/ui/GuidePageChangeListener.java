/*
 * Drives the guide pager. On each selection it hides the page being left, records the new current
 * fragment in the activity, and sets the background, the indicators and the page content. Pages
 * below 3 are image pages with a character frame, and any later page is treated as the end page
 * and cast to GuideEndFragment. Scrolling fades and scales the current image.
 */
package com.renvanex.nb.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.renvanex.nb.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener
{

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int arg0)
	{
		Log.d("MainActivity", "onPageSelected() position=" + arg0);
		// The page being left is hidden before currentFragment moves to the new one.
		if (activity.currentFragment != null)
		{
			if (activity.currentFragment instanceof GuideImageFragment)
			{
				GuideImageFragment frag = (GuideImageFragment) activity.currentFragment;
				activity.currentImage = frag.getImage();
				activity.currentImage.setVisibility(View.GONE);
			}
			else if (activity.currentFragment instanceof GuideEndFragment)
			{
				GuideEndFragment frag = (GuideEndFragment) activity.currentFragment;
				frag.hideLayout();
			}
		}

		activity.currentFragment = (Fragment) activity.pageList.get(arg0);
		if (arg0 < 3)
		{
			activity.layoutMain.setBackgroundColor(activity.getResources().getColor(R.color.color_guide_bg));
			activity.bgImage.setVisibility(View.VISIBLE);
			activity.indicatorLayout.setVisibility(View.VISIBLE);
			activity.showCharFrame(arg0);
		}
		else
		{
			activity.layoutMain.setBackgroundResource(R.drawable.guide_bg);
			activity.bgImage.setVisibility(View.INVISIBLE);
			activity.indicatorLayout.setVisibility(View.GONE);
			GuideEndFragment frag = (GuideEndFragment) activity.currentFragment;
			frag.playAnimations();
		}

		// Only the indicator at the selected index is marked active, and an index past the array
		// lights none.
		for (int i = 0; i < activity.indicators.length; ++i)
		{
			if (i == arg0)
			{
				activity.indicators[i].setImageResource(R.drawable.point_act);
			}
			else
			{
				activity.indicators[i].setImageResource(R.drawable.point_normal);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		if (arg0 < 3)
		{
			if (activity.currentFragment != null && activity.currentFragment instanceof GuideImageFragment)
			{
				GuideImageFragment frag = (GuideImageFragment) activity.currentFragment;
				activity.currentImage = frag.getImage();
				// The offset is folded into 0.5 to 1: 0.2 becomes 0.8 and 0.7 stays 0.7. The image
				// never fades or shrinks below half, and at offset 0 it is at full size.
				if (arg1 < 0.5)
				{
					arg1 = 1 - arg1;
				}
				activity.currentImage.setAlpha(arg1);
				activity.currentImage.setScaleX(arg1);
				activity.currentImage.setScaleY(arg1);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		Log.d("MainActivity", "onPageScrollStateChanged()  state=" + arg0);
	}
}
