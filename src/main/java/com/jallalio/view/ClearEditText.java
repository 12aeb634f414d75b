/*
 * Shows the layout's right-hand compound drawable only while the field holds text, and clears the
 * text when a tap is released over that drawable; a TextWatcher keeps the icon in step with each
 * edit.
 */
package com.jallalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字时右边显示清除图标（布局的 drawableRight），点它清空输入
 */
public class ClearEditText extends EditText {

    private final Drawable clear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable set in the layout; it is kept here because showClear takes
        // it off the view whenever the field is empty.
        clear = getCompoundDrawables()[2];
        if (clear != null) {
            // setCompoundDrawables uses the bounds already on each drawable, so they are set once
            // here.
            clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
        }
        showClear(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showClear(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void showClear(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clear : null, drawables[3]);
    }

    /**
     * A tap that ends on the icon clears the text; other taps edit as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip runs from where the right padding area starts to where the plain padding
        // begins: with width 300, total right padding 60 and padding 10, a release at x from 240
        // to 290 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
