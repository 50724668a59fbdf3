/*
 * Forwards clicks on the no-network refresh button to the frame's current retry listener, if one
 * is set.
 */
package com.zenvidor.hongyan.android.common;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LoadingFrame frame;

    RetryClickListener(LoadingFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View v) {
        if (frame.retryListener != null) {
            frame.retryListener.onRetry();
        }
    }
}
