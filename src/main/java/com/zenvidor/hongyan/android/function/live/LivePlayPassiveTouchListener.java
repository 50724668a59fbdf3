/*
 * Passes every touch on its view to the fragment's collapse method and returns false, so the view
 * still receives and handles the event itself.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.MotionEvent;
import android.view.View;

class LivePlayPassiveTouchListener implements View.OnTouchListener {
    final LivePlayFragment fragment;

    LivePlayPassiveTouchListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.fragment.collapse(motionEvent);
        return false;
    }
}
