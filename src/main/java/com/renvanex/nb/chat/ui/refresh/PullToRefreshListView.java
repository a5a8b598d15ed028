package com.renvanex.nb.chat.ui.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A RefreshableListView under a header with a spinner. Pulling the list down while it shows its
 * first row by more than the header height and letting go starts a refresh: the header shows and
 * the listener's onRefresh runs, until onRefreshComplete or setRefreshing(false). setShowRefreshing
 * (false) turns pulling off, as when there is no older history. Scroll starts and stops are passed
 * on to the same listener.
 */
public class PullToRefreshListView extends LinearLayout {

    private RefreshableListView listView;
    private FrameLayout headerView;
    private int headerHeight;
    private int touchSlop;

    private PullRefreshListener refreshListener;
    private boolean showRefreshing = true;
    private boolean refreshing;

    private float downY;
    private boolean pulling;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);

        headerView = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerView.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

        listView = new RefreshableListView(context);
        listView.setDivider(null);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(android.R.color.transparent);
        listView.setOnScrollListener(new ScrollStateListener());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public RefreshableListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Whether a pull may start a refresh.
     */
    public void setShowRefreshing(boolean show) {
        this.showRefreshing = show;
        if (!show && !refreshing) {
            headerView.setVisibility(View.GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the header spinner without calling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        headerView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends a refresh. hasData tells whether the refresh brought items; the header hides either way.
     */
    public void onRefreshComplete(boolean hasData) {
        setRefreshing(false);
    }

    public void stopRefresh(boolean hasData) {
        onRefreshComplete(hasData);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    private boolean isAtTop() {
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!showRefreshing || refreshing || refreshListener == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAtTop() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        float distance = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (ev.getAction() == MotionEvent.ACTION_UP && distance >= headerHeight) {
                    setRefreshing(true);
                    refreshListener.onRefresh();
                } else {
                    headerView.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Passes the list's scroll starts and stops to the refresh listener.
     */
    private class ScrollStateListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (refreshListener == null) {
                return;
            }
            if (scrollState == SCROLL_STATE_IDLE) {
                refreshListener.onScrollStopped();
            } else {
                refreshListener.onScrollStarted();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
