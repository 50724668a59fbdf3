/*
 * Lowers the message list fragment's scrollOffset during scrolls with a positive distanceY once
 * the last visible row reaches the offset window near the end. The offset becomes the number of
 * rows left below the last visible one.
 */
package com.zenvidor.hongyan.android.function.message;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener2 extends GestureDetector.SimpleOnGestureListener {

    final ImBeautyMessageListFragment eh;

    ScrollGestureListener2(ImBeautyMessageListFragment fragment) {
        eh = fragment;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float delayY) {
        // Example: with 50 rows, offset 5 and last visible row 47, 47 >= 45, so the offset becomes
        // 50 - 47 - 1 = 2. A negative offset turns this update off.
        if (delayY > 0 && eh.scrollOffset >= 0)
            if (eh.listView.getLastVisiblePosition() >= eh.listView.getCount() - eh.scrollOffset)
                eh.scrollOffset = eh.listView.getCount() - eh.listView.getLastVisiblePosition() - 1;
        return super.onScroll(motionEvent, motionEvent1, v, delayY);
    }
}
