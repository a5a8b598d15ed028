/*
 * Keeps the activity's currentIndex equal to the selected page, which the save menu uses to pick
 * the item; scroll callbacks are ignored.
 */
package com.renvanex.dp.chat.ui;

import android.support.v4.view.ViewPager;

import com.renvanex.nb.log.Log2;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
	final ImageGalleryActivity activity;

	GalleryPageListener(ImageGalleryActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			Log2.verbose("ImageGalleryActivity", "onPageSelected() position=" + position);
			activity.currentIndex = position;

		}
	}
