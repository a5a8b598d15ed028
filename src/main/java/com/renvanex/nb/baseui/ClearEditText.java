/*
 * EditText that shows a clear icon in its right compound drawable slot only while it has focus and
 * contains text. Releasing a touch over that icon empties the field. The icon is the right
 * drawable from XML, or selector_x when none is set. Focus and text listeners on itself keep the
 * icon's visibility current.
 */
package com.renvanex.nb.baseui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renvanex.nb.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2]; // 获取清除按钮的图片
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.selector_x);
        }
        // setCompoundDrawables draws at the bounds a drawable already has, so the bounds must be
        // set here.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight()); // 设置图片区域大小
        setClearIconVisible(false); // 默认不显示清除按钮
        // If outside code later calls setOnFocusChangeListener, it replaces this listener and
        // focus changes stop updating the icon.
        setOnFocusChangeListener(this); // 设置焦点监听
        addTextChangedListener(this); // 设置文本改变的监听
    }

    /**
     * 焦点改变时触发
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除按钮对应的图片是否隐藏，false隐藏，true显示
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable icon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                icon, getCompoundDrawables()[3]);
    }

    /**
     * 处理删除按钮 *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] != null) {
                    // The hit band lies between the right padding and the start of the drawable
                    // area. For example, width 300, total right padding 60 and padding 10 give x
                    // from 240 to 290.
                    boolean touchable = event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight();
                    if (touchable) {
                        this.setText("");
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }
    
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The focus check keeps the icon hidden when text is set in code on an unfocused field.
        if (hasFocus) {
            setClearIconVisible(text.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
