package com.zenvidor.hongyan.android.activity;

import android.view.View;

import com.zenvidor.hongyan.android.common.LoginNavigator;

/**
 * The guide's button: after an upgrade it returns to the home screen below, otherwise it opens login.
 */
class LoginClickListener implements View.OnClickListener {
    final GuidePageActivity activity;

    LoginClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isUpgrade) {
            LoginNavigator.startLogin(activity);
        }
        activity.finish();
    }
}
