/*
 * Marks the dot for the selected ViewPager page as current and resets every other dot to the
 * normal image.
 */
package com.renvanex.nb.emoji;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.renvanex.nb.R;

/**
 * 标示表情的分页
 */
public class DotPageIndicator implements ViewPager.OnPageChangeListener {
    private ImageView[] dots;

    public DotPageIndicator(ImageView[] dots) {
        this.dots = dots;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dots array must have at least as many entries as there are pages, or this index
        // throws.
        dots[position].setImageResource(R.drawable.emotion_dot_current);
        for(int i = 0; i < dots.length; i++) {
            if(i != position) {
                dots[i].setImageResource(R.drawable.emotion_dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
