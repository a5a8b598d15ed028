/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout that holds the content view
 * above a menu view. Showing the menu slides the content aside (leaving behindOffset pixels of it
 * in view) and shows the menu on the left (mode 0) or right (mode 1); hiding it slides the content
 * back. A horizontal swipe on the content opens the menu (touch mode above: 0 from the edge only,
 * 1 anywhere, 2 never); a tap on the content left in view or a swipe back (unless touch mode behind
 * is 2) closes it. No slide animation, but the opened/closed listeners are posted to run once a
 * slide's time has passed, as the library calls them when its slide has finished.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private static final int MODE_RIGHT = 1;
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int TOUCHMODE_NONE = 2;
    private static final int SLIDING_CONTENT = 1;
    private static final long SLIDE_MILLIS = 250;

    /** Called after a menu has been shown. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Called after the menu has been hidden. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private View content;
    private int mode;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private boolean fadeEnabled = true;
    private boolean showing;
    private k openListener;
    private k secondaryOpenListener;
    private i closeListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;
    private m scrollListener;

    private final int touchSlop;
    private final int edgeWidth;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean tapOnContent;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateMenuLayout();
    }

    /** Puts this menu around the activity's content view (slideStyle 1) or its whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        View activityContent = parent.getChildAt(0);
        parent.removeView(activityContent);
        setContent(activityContent);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyOffset();
    }

    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    /** 0: menu on the left; 1: menu on the right. */
    public void setMode(int mode) {
        this.mode = mode;
        updateMenuLayout();
        applyOffset();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        updateMenuLayout();
        applyOffset();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    /** Fades the menu in while it opens; with no slide animation here it is only kept. */
    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setOnOpenListener(k listener) {
        openListener = listener;
    }

    /** Listener for the menu on the right. */
    public void setSecondaryOnOpenListner(k listener) {
        secondaryOpenListener = listener;
    }

    public void setOnCloseListener(i listener) {
        closeListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public void setOnScrollListener(m listener) {
        scrollListener = listener;
    }

    /** Shows the menu. */
    public void a() {
        if (showing) {
            return;
        }
        k listener = mode == MODE_RIGHT ? secondaryOpenListener : openListener;
        if (listener != null) {
            listener.a();
        }
        showing = true;
        applyOffset();
        if (openedListener != null) {
            postDelayed(openedListener::onOpened, SLIDE_MILLIS);
        }
    }

    /** Hides the menu and shows the content. */
    public void b() {
        if (!showing) {
            return;
        }
        if (closeListener != null) {
            closeListener.a();
        }
        showing = false;
        applyOffset();
        if (closedListener != null) {
            postDelayed(closedListener::onClosed, SLIDE_MILLIS);
        }
    }

    /** Whether the menu is showing. */
    public boolean c() {
        return showing;
    }

    private void updateMenuLayout() {
        LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
        lp.gravity = mode == MODE_RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        lp.leftMargin = mode == MODE_RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == MODE_RIGHT ? 0 : behindOffset;
        menuFrame.setLayoutParams(lp);
    }

    /** Moves the content aside while the menu shows and tells the scroll listener. */
    private void applyOffset() {
        int menuWidth = Math.max(0, getWidth() - behindOffset);
        int shift = !showing ? 0 : mode == MODE_RIGHT ? -menuWidth : menuWidth;
        menuFrame.setVisibility(showing ? VISIBLE : INVISIBLE);
        if (content != null && content.getTranslationX() != shift) {
            content.setTranslationX(shift);
            if (scrollListener != null) {
                scrollListener.a(-shift);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean tracking = track(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (dragging) {
                if (showing) {
                    b();
                } else {
                    a();
                }
            } else if (tapOnContent) {
                b();
            }
            dragging = false;
            tapOnContent = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            tapOnContent = false;
        }
        return tracking || action == MotionEvent.ACTION_DOWN && canStartSwipe(ev.getX());
    }

    /** Watches a gesture; true once it belongs to the menu (a swipe, or a tap on the content). */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tapOnContent = showing && content != null && isOnContent(ev.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    boolean towardsOpen = mode == MODE_RIGHT ? dx < 0 : dx > 0;
                    dragging = showing ? !towardsOpen && touchModeBehind != TOUCHMODE_NONE
                            : towardsOpen && canStartSwipe(downX);
                }
                break;
            default:
                break;
        }
        return dragging || tapOnContent;
    }

    private boolean canStartSwipe(float x) {
        if (showing) {
            return touchModeBehind != TOUCHMODE_NONE || isOnContent(x);
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return mode == MODE_RIGHT ? x >= getWidth() - edgeWidth : x <= edgeWidth;
        }
        return false;
    }

    private boolean isOnContent(float x) {
        float left = content.getLeft() + content.getTranslationX();
        return x >= left && x < left + content.getWidth();
    }
}
