/*
 * ListView that replaces the framework's top and bottom edge glow objects with EdgeGlowEffect
 * instances through reflection. It also raises the vertical overscroll limit to 200 dp, so the
 * list can be pulled past its ends. A reflection failure is only logged, and the default glow
 * stays.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class BounceListView extends ListView {
    private final String TAG = BounceListView.class.getSimpleName();
    private Context context;
    private int overscrollDistance;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        installEdgeGlow();
        // 计算回弹距离(dp)
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2.0 the limit is 400 px. The value is fixed at construction.
        overscrollDistance = (int) (200 * density);
    }

    /**
     * 安装 EdgeGlow
     */
    private void installEdgeGlow() {
        try {
            // Depends on the private AbsListView field names. If they are absent, getDeclaredField
            // throws and neither glow is replaced.
            Field field = AbsListView.class.getDeclaredField("mEdgeGlowTop");
            field.setAccessible(true);
            field.set(this, new EdgeGlowEffect(this, getContext()));

            field = AbsListView.class.getDeclaredField("mEdgeGlowBottom");
            field.setAccessible(true);
            field.set(this, new EdgeGlowEffect(this, getContext()));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Only the vertical limit is replaced; the horizontal limit passes through as the
        // framework gives it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, overscrollDistance, isTouchEvent);
    }
}
