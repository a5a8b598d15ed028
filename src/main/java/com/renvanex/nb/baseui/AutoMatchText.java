/*
 * EditText that lowers its text size one pixel at a time until the current text fits between its
 * paddings, never going below MIN_TEXT_SIZE. The fit runs on measure, on width change and on every
 * edit. It uses a private Paint copy, so measuring leaves the view's own paint alone. Each fit
 * restarts from the initial size, so the text grows back when it gets shorter.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class AutoMatchText extends EditText {
    private static float MIN_TEXT_SIZE = 24;
    private static float MAX_TEXT_SIZE = 34;
    private Paint paint;
    private float currentSize;
    private float minSize;

    public AutoMatchText(Context context, AttributeSet set) {
        super(context, set);
        initPaint();
    }

    /**
     * The starting size is the XML text size in pixels. Any size at or below 24 is replaced by 34,
     * so the start is always above the minimum.
     */
    private void initPaint() {
        this.paint = new Paint();
        this.paint.set(getPaint());
        currentSize = getTextSize();
        if (currentSize <= MIN_TEXT_SIZE) {
            currentSize = MAX_TEXT_SIZE;
        }
        minSize = MIN_TEXT_SIZE;
    }

    private void fitTextToWidth(String text, int width) {
        if (width <= 0)
            return;

        float minTextSize = minSize;
        int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        // shrink from the initial size until the text fits or the minimum is reached
        float size = currentSize;
        paint.setTextSize(size);
        // Example with start 34 and minimum 24: if the text first fits at 30, the loop tries 33,
        // 32, 31 and 30, then stops. If it never fits, the size ends at 24.
        while ((size > minSize) && (paint.measureText(text) > availableWidth)) {
            size--;
            if (size > minSize) {
                paint.setTextSize(size);
            } else {
                size = minTextSize;
                break;
            }
        }
        // setTextSize(float)的单位是SP
        final int unit = TypedValue.COMPLEX_UNIT_PX;
        // Applies the result in pixels, the same units the paint measured in.
        this.setTextSize(unit, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        String value = this.getText().toString();
        fitTextToWidth(value, width);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // Uses the spec width as given, whatever the spec mode; the height comes from the normal measure.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fitTextToWidth(text.toString(), this.getWidth());
    }
}
