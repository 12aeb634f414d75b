/*
 * Gives a wheel the whole numbers from minValue to maxValue, index 0 being minValue, each shown
 * plain or through a String.format pattern.
 */
package com.jallalio.view.wheel;

import android.content.Context;

/**
 * 数字滚轮的供应器：从 minValue 到 maxValue 的整数，可按 format 格式化（如 "%d日"）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // With minValue 1 and format "%d日", index 4 gives "5日".
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 31 gives 31 items.
        return maxValue - minValue + 1;
    }
}
