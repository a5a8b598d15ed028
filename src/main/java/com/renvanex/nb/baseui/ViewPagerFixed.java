/*
 * ViewPager whose touch interception and touch handling catch IllegalArgumentException from the
 * superclass, print its stack trace and return false instead of letting it propagate.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that handles touch events that cause spurious IllegalArgumentExceptions.<br/>
 * 该ViewPager捕获异常
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false here lets the event go on to the children rather than being taken by
            // the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false reports the event as not consumed.
            return false;
        }
    }
}
