/*
 * ViewPager subclass that keeps a canScroll flag set through setCanScroll; scrollTo passes
 * straight to ViewPager.
 */
package com.renvanex.nb.app.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HelpViewPager extends ViewPager {
    private boolean canScroll;

    public HelpViewPager(Context context) {
        super(context);
    }

    public HelpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
