package com.renvanex.nb.chat.ui.refresh;

/**
 * Told by RefreshableListView when its size changes, as when the soft keyboard opens or closes.
 * The list calls onScroll; the location chat's listeners implement onResize or onSizeChanged,
 * which onScroll falls through to unless overridden.
 */
public interface ResizeListener {

    default void onScroll(int w, int h, int oldw, int oldh) {
        onResize(w, h, oldw, oldh);
    }

    default void onResize(int w, int h, int oldw, int oldh) {
        onSizeChanged(w, h, oldw, oldh);
    }

    default void onSizeChanged(int w, int h, int oldw, int oldh) {
    }
}
