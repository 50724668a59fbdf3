/*
 * Supplies the item count and per-index text that WheelView reads on every redraw.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
