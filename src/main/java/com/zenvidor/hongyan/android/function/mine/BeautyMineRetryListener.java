/*
 * Reloads the beauty profile data when the loading frame's retry action fires.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.common.LoadingFrame;

class BeautyMineRetryListener implements LoadingFrame.OnRetryListener {


    final BeautyMineFragment fragment;

    BeautyMineRetryListener(BeautyMineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadData();
    }
}
