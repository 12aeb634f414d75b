/*
 * Adds nothing to the platform android.widget.Switch beyond the two-argument constructor that
 * layout inflation calls.
 */
package com.jallalio.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关按钮：每次状态改变（包括 setChecked）都通知 OnCheckedChangeListener
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
