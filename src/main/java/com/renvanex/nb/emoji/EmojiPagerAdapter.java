package com.renvanex.nb.emoji;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

/**
 * 表情分页适配器
 */
public class EmojiPagerAdapter extends PagerAdapter {

	private List pages;

	/**
	 * Every element of pages must be a View.
	 */
	public EmojiPagerAdapter(List pages) {
		this.pages = pages;
	}

	/**
	 * Adds the page at position to the container, which must be a ViewPager. It returns the page
	 * itself, so the identity test in isViewFromObject(View, Object) matches it.
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		((ViewPager) view).addView((View) pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) pages.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

}
