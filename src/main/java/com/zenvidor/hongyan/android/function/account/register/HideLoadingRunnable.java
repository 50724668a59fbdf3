package com.zenvidor.hongyan.android.function.account.register;

/**
 * Posted with runOnUiThread once token retries are used up; it only hides the spinner.
 */
class HideLoadingRunnable implements Runnable {
    final RongConnectCallback connectCallback;

    HideLoadingRunnable(RongConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run() {
        this.connectCallback.activity.progressBar.setVisibility(8);
    }
}
