/*
 * Presents the integers from minValue to maxValue, optionally formatted and followed by a label.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items, and index 0 maps to 1.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        // The format receives the value as its one argument, so "%02d" turns 7 into 07; the label
        // is appended after formatting.
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }
}
