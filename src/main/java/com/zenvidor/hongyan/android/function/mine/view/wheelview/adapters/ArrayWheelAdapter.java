/*
 * Shows each array element through String.valueOf, so a null element reads as the text "null". The
 * array itself is held by reference, not copied.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
