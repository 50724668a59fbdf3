package com.zenvidor.hongyan.android.function.withdrawals;

import android.view.View;

class PhotoLayoutChangeListener implements View.OnLayoutChangeListener {
    final AuthenticationActivity activity;

    PhotoLayoutChangeListener(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        activity.setSquareFrames();
    }
}
