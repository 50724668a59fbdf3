/*
 * Title-bar back handler for RegisterInfoActivity: it calls finishAllActivities and then opens
 * LoginActivity, the same steps as that activity's onBackPressed.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.content.Intent;
import android.view.View;

import com.zenvidor.hongyan.android.function.account.login.LoginActivity;

class BackClickListener implements View.OnClickListener {
    final RegisterInfoActivity activity;

    BackClickListener(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishAllActivities();
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
