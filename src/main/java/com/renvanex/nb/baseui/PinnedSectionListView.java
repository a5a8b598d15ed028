package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section headers (rows its PoiListAdapterCallback adapter marks with isFullSpan)
 * stay pinned at the top while the rows of their section scroll under them; the next header
 * pushes the pinned one up. An optional shadow is drawn below the pinned header.
 */
public class PinnedSectionListView extends ListView {

    private static final int SHADOW_HEIGHT_DP = 6;

    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;
    private GradientDrawable shadow;
    private final int shadowHeight;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowHeight = (int) (SHADOW_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        setShadowVisible(true);
    }

    public void setShadowVisible(boolean visible) {
        if (visible) {
            shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { 0x66000000, 0x00000000 });
        } else {
            shadow = null;
        }
        invalidate();
    }

    private boolean isSection(ListAdapter adapter, int position) {
        return adapter instanceof PoiListAdapterCallback && position >= 0 && position < adapter.getCount()
                && ((PoiListAdapterCallback) adapter).isFullSpan(position);
    }

    /**
     * Finds the header of the first visible row's section and measures its view to the list's
     * width; the next header, once it reaches the pinned one, pushes it up.
     */
    private void updatePinnedView() {
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        int section = -1;
        for (int position = first; position >= 0; position--) {
            if (isSection(adapter, position)) {
                section = position;
                break;
            }
        }
        View firstChild = getChildAt(0);
        if (section < 0 || firstChild == null || (section == first && firstChild.getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedPosition == section ? pinnedView : null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        int pinnedHeight = pinnedView.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            int position = first + i;
            if (position != section && isSection(adapter, position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedHeight) {
                    pinnedOffset = top - pinnedHeight;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updatePinnedView();
        if (pinnedView != null) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            if (shadow != null) {
                shadow.setBounds(0, pinnedView.getMeasuredHeight(), pinnedView.getMeasuredWidth(),
                        pinnedView.getMeasuredHeight() + shadowHeight);
                shadow.draw(canvas);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        invalidate();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        pinnedView = null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
