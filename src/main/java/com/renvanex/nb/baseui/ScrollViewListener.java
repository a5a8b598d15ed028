package com.renvanex.nb.baseui;

/**
 * Listener to response ScrollView's scrolling events<br/>
 * 实现该接口，来响应ScrollView的滚动事件
 *
 */
public interface ScrollViewListener {
    /**
     * Receives the view and its new and old scroll positions, exactly as passed to
     * onScrollChanged.
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
