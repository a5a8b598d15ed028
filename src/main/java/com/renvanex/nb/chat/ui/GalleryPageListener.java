/*
 * Page-change listener for the gallery pager. It records the selected page in the activity's
 * currentIndex, which the save action in ImageGalleryActivity.onClick reads. Scroll callbacks are
 * ignored.
 */
package com.renvanex.nb.chat.ui;

import android.support.v4.view.ViewPager;

import com.renvanex.nb.log.Log2;

class GalleryPageListener implements ViewPager.OnPageChangeListener {
    final ImageGalleryActivity host;

    GalleryPageListener(ImageGalleryActivity host) {
        this.host = host;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        Log2.verbose("ImageGalleryActivity", "onPageSelected() position=" + index);

        host.currentIndex = index;
    }
}
