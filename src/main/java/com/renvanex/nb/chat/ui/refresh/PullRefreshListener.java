package com.renvanex.nb.chat.ui.refresh;

/**
 * Callbacks of PullToRefreshListView: a pull at the top of the list asks for older items, and the
 * list reports when it starts and stops scrolling. The nearby chat implements
 * onScrollStarted/onScrollStopped, the location chat onScrollStart/onScrollEnd; each of the first
 * two falls through to its counterpart unless overridden.
 */
public interface PullRefreshListener {

    void onRefresh();

    default void onScrollStarted() {
        onScrollStart();
    }

    default void onScrollStopped() {
        onScrollEnd();
    }

    default void onScrollStart() {
    }

    default void onScrollEnd() {
    }
}
