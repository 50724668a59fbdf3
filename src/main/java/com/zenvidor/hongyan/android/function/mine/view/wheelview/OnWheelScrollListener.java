/*
 * Started fires on finger down; finished fires on finger up, after the index has moved.
 */
package com.zenvidor.hongyan.android.function.mine.view.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
