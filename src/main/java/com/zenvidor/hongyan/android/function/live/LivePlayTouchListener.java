/*
 * Forwards each touch to collapse, but consumes the event while the fragment's inputVisible is
 * true, so the view gets no touches while input is shown.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.MotionEvent;
import android.view.View;

class LivePlayTouchListener implements View.OnTouchListener {
    final LivePlayFragment fragment;

    LivePlayTouchListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.collapse(motionEvent);
        return this.fragment.inputVisible;
    }
}
