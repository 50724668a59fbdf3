/*
 * Hides the loading overlay of the activity held by a BeautyConnectCallback; it is posted through
 * runOnUiThread so the view changes on the UI thread.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.view.View;

class HideLoadingTask implements Runnable {
    final BeautyConnectCallback connectCallback;

    HideLoadingTask(BeautyConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        connectCallback.activity.loadingLayout.setVisibility(View.GONE);
    }
}
