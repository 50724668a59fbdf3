/*
 * Hides the login activity's loading overlay, which it reaches through the connect listener that
 * created it; that listener posts it to the UI thread.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final RongConnectListener owner;

    HideLoadingRunnable(RongConnectListener rongConnectListener) {
        this.owner = rongConnectListener;
    }

    @Override
    public void run() {
        this.owner.activity.loadingLayout.setVisibility(View.GONE);
    }
}
