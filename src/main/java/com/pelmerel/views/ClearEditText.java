/*
 * Edit text that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a touch ends on that icon. The focus listener and the
 * text watcher both recompute the icon's visibility, and onTouchEvent finds the icon by the x
 * position of ACTION_UP. setmMode switches between plain-text and password input types.
 */
package com.pelmerel.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelmerel.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 布局里设置了drawableRight就用它，否则用默认的清除图标
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.cancel_ico);
        }
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here; 40 px
        // text, for example, gives a 48 px icon.
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The view registers itself as its own focus listener, so a caller's later
        // setOnFocusChangeListener replaces it and the icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area is the strip between the full right padding, which includes the
            // compound drawable, and the plain right padding; that strip is where the icon is
            // drawn.
            boolean touchClear = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (touchClear) {
                setText("");
            }
        }
        // The event still goes to super, so normal cursor and focus handling happen after
        // clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    /**
     * 输入方式：普通或密码
     */
    public enum EnumMode {
        NORMAL, PASSWORD
    }

    public void setmMode(EnumMode mode) {
        setInputType(mode == EnumMode.PASSWORD
                ? android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                : android.text.InputType.TYPE_CLASS_TEXT);
    }
}
