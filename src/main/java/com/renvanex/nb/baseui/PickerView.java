/*
 * Draws a vertical wheel of strings centred on selectedIndex, shrinking and fading each item with
 * its distance from the middle. Dragging adds to scrollOffset. Once the offset passes half the
 * item spacing, the list is rotated by one and the offset wrapped, so selectedIndex stays fixed
 * while the items cycle round. On release, a ScrollTask posts to PickerHandler every 10 ms until
 * the offset is eased back to zero, and then the OnSelectListener is called. Sizes come from
 * onMeasure, and drawing waits for it.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * PickerView.
 */
public class PickerView extends View {

    // text sizes
    private float maxTextSize = 80;
    /**
     * onMeasure overwrites both sizes. minTextSize also sets the item spacing, which is 2.8 times
     * its value.
     */
    private float minTextSize = 40;
    // text alpha
    private float maxAlpha = 255;
    private float minAlpha = 120;
    /**
     * Has no alpha byte, but both draw methods set the paint alpha before each drawText, so the
     * text still shows.
     */
    private int textColor = 0x333333;
    // 滚动条的偏移量
    float scrollOffset = 0;
    // 上一次触摸的Y坐标
    private float lastTouchY;
    // 是否准备绘画 防止未measure()就onDraw()
    private boolean ready = false;
    // 当前选中的索引
    private int selectedIndex;
    private Timer timer;
    /**
     * Non-null while a settle animation runs. PickerHandler cancels and clears it when the offset
     * reaches zero.
     */
    ScrollTask scrollTask;
    private List items;
    private Paint paint;
    private OnSelectListener selectListener;
    private int viewHeight;
    private int viewWidth;
    /**
     * Created with no Looper argument, so its messages are handled on the thread that constructed
     * the view.
     */
    Handler handler = new PickerHandler(this);

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PickerView(Context context) {
        super(context);
        init();
    }

    private float calculateScale(float unit, float x) {
        // Falls off with the square of the distance: with unit 100, x = 50 gives 0.75, and any
        // distance of 100 or more gives 0.
        float scale = (float) (1 - Math.pow(x / unit, 2));
        return scale < 0 ? 0 : scale;
    }

    final void notifySelected() {
        if (selectListener != null) selectListener.onSelected((String) items.get(selectedIndex));
    }

    private void drawItems(Canvas canvas) {
        float itemUnit = viewHeight / 8f;
        float scaleSelected = calculateScale(itemUnit, scrollOffset);
        float textSizeSelected = (maxTextSize - minTextSize) * scaleSelected + minTextSize;
        paint.setTextSize(textSizeSelected);
        float alpha = (maxAlpha - minAlpha) * scaleSelected + minAlpha;
        paint.setAlpha((int) alpha);
        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Shifts by the midpoint of the font's top and bottom so the text is centred vertically on
        // y.
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText((String) items.get(selectedIndex), x, baseline, paint);//draw selected item
        int i = 1;
        while ((selectedIndex - i) >= 0) {//draw item above selected item
            drawItem(canvas, i, -1);
            i++;
        }
        i = 1;
        while ((selectedIndex + i) < items.size()) {//draw item below selected item
            drawItem(canvas, i, 1);
            i++;
        }
    }

    private void drawItem(Canvas canvas, int index, int direction) {
        float itemUnit = viewHeight / 8f;
        float scrollUnit = 2.8f * minTextSize;
        // Distance from the centre: with spacing 140 and offset 20, the first item above is 140 −
        // 20 = 120 away and is drawn at height/2 − 120.
        float y = scrollUnit * index + direction * scrollOffset;
        float scale = calculateScale(itemUnit, y);
        float textSize = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(textSize);
        float alpha = (maxAlpha - minAlpha) * scale + minAlpha;
        paint.setAlpha((int) alpha);
        y = (float) (viewHeight / 2.0 + direction * y);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float baseline = (float) (y - (fm.bottom / 2.0 + fm.top / 2.0));
        canvas.drawText((String) items.get(selectedIndex + direction * index), (float) (viewWidth / 2.0), baseline, paint);
    }

    private void onTouchDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void shiftForward() {
        // Rotates left, so [a,b,c] becomes [b,c,a]; with selectedIndex unchanged, the next item
        // becomes selected.
        String temp = (String) items.get(0);
        items.remove(0);
        items.add(temp);
    }

    private void onTouchMove(MotionEvent event) {
        float touchY = event.getY();
        float diffY = touchY - lastTouchY;
        scrollOffset += diffY;
        // With minTextSize 50, the spacing is 140 and the threshold 70. An offset of 60 dragged by
        // 20 reaches 80, so the list shifts and the offset becomes −60, which keeps the drawing
        // continuous.
        if (scrollOffset > 2.8f * minTextSize / 2) {//remove bottom item and insert item to top
            shiftBackward();
            scrollOffset -= 2.8f * minTextSize;
        } else if (scrollOffset < -2.8f * minTextSize / 2) {//remove top item and add item to bottom
            shiftForward();
            scrollOffset += 2.8f * minTextSize;
        }
        lastTouchY = touchY;
        invalidate();
    }

    private void shiftBackward() {
        // Rotates right, so [a,b,c] becomes [c,a,b] and the previous item is selected.
        String temp = (String) items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, temp);
    }

    private void init() {
        timer = new Timer();
        items = new ArrayList();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    public String getSelected() {
        return (String) items.get(selectedIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready || items.isEmpty()) return;
        drawItems(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // A height of 800 gives text sizes 100 and 50, a spacing of 140 and a calculateScale unit
        // of 100, so neighbours at rest are drawn at minimum size.
        maxTextSize = this.viewHeight / 8.0f;
        minTextSize = this.maxTextSize / 2f;
        ready = true;
        invalidate();
    }

    /**
     * Handles touch events to scroll the items.
     * <p><p>异常:接收到新的触摸事件时，前一事件不会调用onTouchEvent(MotionEvent event.ACTION_UP)
     * ，因此ScrollTask也不会被取消，evetn也不会再改变了。故在事件(ACTION_DOWN)开始时取消上一个
     * ScrollTask
     *
     * @param event The motion event.
     * @return always true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no offset starts no settle task and does not call the listener.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this, handler);
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * 设置显示的选项
     *
     * @param data 显示的数据列表
     */
    public void setData(List data) {
        // Keeps the caller's list, which scrolling and setSelected reorder in place.
        items = data;
        selectedIndex = (data.size() / 2);
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(String item);
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        // Rotates the chosen item into the middle slot. With 5 items, choosing 4 gives p = −2, and
        // two forward shifts turn [a,b,c,d,e] into [c,d,e,a,b], so index 2 holds e. The listener
        // is not called.
        int p = (items.size() / 2 - selectedIndex);
        if (p < 0) {
            for (int i = 0; i < -p; i++) {
                shiftForward();
                selectedIndex--;
            }
        } else if (p > 0) {
            for (int i = 0; i < p; i++) {
                shiftBackward();
                selectedIndex++;
            }
        }
        invalidate();
    }

    public void setSelected(String selected) {
        // Selects the first equal item; with no match, the selection is unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }
}
