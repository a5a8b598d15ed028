/*
 * ViewPager for use inside a scrolling parent. It keeps touch events for itself except when a drag
 * would run past its first or last page. Taps that move less than 5 pixels are reported to an
 * OnSingleTouchListener.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {
    OnSingleTouchListener onSingleTouchListener;
    PointF downPoint = new PointF();

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    public void notifySingleTap() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTap();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                // Claims the gesture on down, so the parent cannot intercept while paging starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // A right drag on the first page, or a left drag on the last, releases the gesture
                // to the parent. Direction is measured from the down point, not from the previous
                // move.
                if (getCurrentItem() == 0 && downPoint.x < ev.getX()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (getCurrentItem() == getAdapter().getCount() - 1 && downPoint.x > ev.getX()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Straight-line distance from down to up. Under 5 pixels counts as a tap, so an
                // offset of 3 by 4 gives exactly 5 and is not a tap.
                float dis = PointF.length(ev.getX() - downPoint.x, ev.getY() - downPoint.y);
                if (dis < 5) {
                    notifySingleTap();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTap();
    }
}
