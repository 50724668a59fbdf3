/*
 * Hides the register screen's progress bar when run. RongConnectCallback posts it to the UI thread
 * once its token retries are used up.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final RongConnectCallback connectCallback;

    HideLoadingRunnable(RongConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        this.connectCallback.activity.progressBar.setVisibility(View.GONE);
    }
}
