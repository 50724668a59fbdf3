package com.zenvidor.hongyan.android.function.withdrawals;

import android.view.View;

class PhotoLayoutChangeListener implements View.OnLayoutChangeListener {
    final AuthenticationActivity activity;

    PhotoLayoutChangeListener(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a new width needs new heights; setting them asks for another layout, so doing it on
        // every layout would never let the screen settle.
        if (right - left != oldRight - oldLeft) {
            activity.setSquareFrames();
        }
    }
}
