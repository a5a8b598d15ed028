/*
 * ScrollView subclass that passes every scroll position change, after the platform handles it, to
 * one optional ScrollViewListener with itself as the source.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Detect ScrollView's scrolling events<br/>
 * 监测ScrollView滚动事件
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener the scroll is handled by ScrollView alone. With one, the listener
        // gets the new and previous offsets in pixels.
        if (scrollListener != null)
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
    }

    /**
     * Set a ScrollViewListener to response the ScrollView's scrolling
     * events<br/>
     * 设置ScrollView滚动事件的Listener
     * @param scrollViewListener ScrollView's scrolling events Listener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.scrollListener = scrollViewListener;
    }
}
