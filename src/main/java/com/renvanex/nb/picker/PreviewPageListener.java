package com.renvanex.nb.picker;

import android.support.v4.view.ViewPager;

/**
 * Keeps the preview's current position, counter and choose mark in step with the shown page.
 */
class PreviewPageListener implements ViewPager.OnPageChangeListener {

	private final PreviewActivity activity;

	PreviewPageListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		activity.showIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
