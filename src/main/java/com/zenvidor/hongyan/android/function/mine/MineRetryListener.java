/*
 * Reloads the user info when the loading frame's retry action fires.
 */
package com.zenvidor.hongyan.android.function.mine;

import com.zenvidor.hongyan.android.common.LoadingFrame;

class MineRetryListener implements LoadingFrame.OnRetryListener {


    final MineFragment fragment;

    MineRetryListener(MineFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.refreshUserInfo();
    }
}
