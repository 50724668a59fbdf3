/*
 * Returns true for every touch, so each event counts as handled and is not passed on to the view's
 * own handling or to views beneath.
 */
package com.zenvidor.hongyan.android.function.live;

import android.view.MotionEvent;
import android.view.View;

class LiveOverTouchListener implements View.OnTouchListener {
    final LiveOverFragment fragment;

    LiveOverTouchListener(LiveOverFragment liveOverFragment) { this.fragment = liveOverFragment; }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return true;
    }
}
