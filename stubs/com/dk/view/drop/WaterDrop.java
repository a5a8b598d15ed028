/*
 * Stand-in for the WaterDrop library's badge: a small red round badge showing a count. It can be
 * dragged away; released beyond the manager's (a_2) dismiss distance it hides itself and tells its
 * drag-complete listener, otherwise it springs back.
 */
package com.dk.view.drop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class WaterDrop extends TextView {
    private d dragListener;
    private float downX;
    private float downY;

    public WaterDrop(Context context) {
        this(context, null);
    }

    public WaterDrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0xE5, 0x39, 0x35));
        setBackground(circle);
        setTextColor(Color.WHITE);
        setTextSize(12);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (20 * density));
        setMinHeight((int) (20 * density));
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
    }

    public void setOnDragCompeteListener(d listener) {
        dragListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        a_2 manager = a_2.b();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                double dist = Math.hypot(dx, dy);
                double scale = dist > manager.getMaxStretch() ? manager.getMaxStretch() / dist : 1;
                setTranslationX((float) (dx * scale));
                setTranslationY((float) (dy * scale));
                return true;
            }
            case MotionEvent.ACTION_UP: {
                double dist = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                setTranslationX(0);
                setTranslationY(0);
                if (dist >= manager.getDismissDistance()) {
                    setVisibility(GONE);
                    if (dragListener != null) {
                        dragListener.a();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
