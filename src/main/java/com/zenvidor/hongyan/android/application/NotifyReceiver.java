package com.zenvidor.hongyan.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.activity.BeautyMainActivity;
import com.zenvidor.hongyan.android.activity.LaunchPageActivity;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;

/**
 * Target of the notification taps: hands the notification's extras to the home screen of the role,
 * or to the splash when nobody is signed in.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent target = new Intent(intent);
        if (!AccountManager.getInstance().isLoggedIn()) {
            target.setClass(context, LaunchPageActivity.class);
        } else if (AccountManager.getInstance().isRoleDefault()) {
            target.setClass(context, MainActivity.class);
        } else {
            target.setClass(context, BeautyMainActivity.class);
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(target);
    }
}
