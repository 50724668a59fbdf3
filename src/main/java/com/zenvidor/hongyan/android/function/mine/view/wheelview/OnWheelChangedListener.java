/*
 * Called by WheelView only when its current index actually changes, with the old and new index.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
