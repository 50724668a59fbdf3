package com.zenvidor.hongyan.android.activity;

import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.function.account.AccountManager;

/**
 * Message 3, sent 2 s after the splash opens, routes once: to the home screen when signed in,
 * otherwise to login.
 */
class LaunchHandler extends Handler {
    final LaunchPageActivity activity;

    LaunchHandler(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 3 || activity.hasJumped) {
            return;
        }
        activity.hasTimeout = true;
        activity.hasJumped = true;
        if (activity.isLoggedIn && AccountManager.getInstance().isLoggedIn()) {
            activity.checkVersionAndGo();
        } else {
            activity.goToLogin();
        }
    }
}
