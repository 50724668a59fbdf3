/*
 * Handles the result of connecting to the RongCloud IM service for a BeautyLoginActivity, reading
 * and writing that activity's loadingLayout, tokenIncorrect and tokenFailCount fields. On success
 * it passes the account's profile to RongIM, installs a connection-status listener, marks the
 * account logged in and opens the main screen. When RongCloud rejects the token, it asks the
 * activity to reload the token up to two times and then stops. When the connection fails, it shows
 * a toast under rules that depend on the token state.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BeautyMainActivity;
import com.zenvidor.hongyan.android.application.ConnectionStatusListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Keeps the activity so every callback can change its views and counters; the activity creates one
 * instance as a field.
 */
class BeautyConnectCallback extends RongIMClient.ConnectCallback{
    final BeautyLoginActivity activity;
    BeautyConnectCallback(BeautyLoginActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(String o) {
        onConnectSuccess(o);
    }

    /**
     * The current user's info is given to RongIM only when both the nickname and the header URL
     * are non-empty; otherwise no user info is set. The whole finish step is skipped if
     * RongIM.getInstance() returns null.
     */
    public void onConnectSuccess(final String userId) {
        AppLog.debug("wll","连接成功的回调结果========"+userId);
        activity.loadingLayout.setVisibility(View.GONE);
        if (RongIM.getInstance() != null) {
            String id = AccountManager.getInstance().getAccountInfo().getUid();
            String name = AccountManager.getInstance().getAccountInfo().getNickname();
            String headerUrl = AccountManager.getInstance().getAccountInfo().getHeader();
            AppLog.debug("wll", "userId====" + id + ";;name====" + name + ";;header==" + headerUrl);
            if(!TextUtils.isEmpty(headerUrl)&&!TextUtils.isEmpty(name)){
                UserInfo userInfo = new UserInfo(id, name, Uri.parse(headerUrl));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }


            RongIM.getInstance().setMessageAttachedUserInfo(false);
            if (RongIM.getInstance() != null) {
                RongIM.getInstance();
                RongIM.setConnectionStatusListener(new ConnectionStatusListener(activity));
            }
            // The logged-in flag is set before the stack is cleared, so it is already true when
            // BeautyMainActivity.start runs.
            AccountManager.getInstance().setLoggedIn(true);
            activity.finishAllActivities();
            BeautyMainActivity.start(activity);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLog.debug("wll", "onError========" + errorCode);
        activity.loadingLayout.setVisibility(View.GONE);
        // tokenIncorrect is true here only if onTokenIncorrect ran since the last error, and then
        // the first toast is skipped; with tokenFailCount at 2 a toast shows anyway. Clearing the
        // flag afterwards makes the next error start from false.
        if(!activity.tokenIncorrect){
            ToastUtil.show(activity.getString(R.string.user_login_failure));
        }
        if(activity.tokenFailCount==2){
            ToastUtil.show(activity.getString(R.string.user_login_failure));
        }
        activity.tokenIncorrect = false;
    }

    @Override
    public void onTokenIncorrect() {
        AppLog.debug("wll", "onTokenIncorrect========");
        activity.tokenIncorrect = true;
        // Example: the first rejection makes the count 1 and reloads the token, the second makes
        // it 2 and reloads again, and the third makes it 3 and only hides the overlay on the UI
        // thread. The activity resets the count to 0 on each online login click.
        activity.tokenFailCount += 1;
        if (activity.tokenFailCount <= 2) {
            activity.loadUserInfo();
        } else {
            activity.runOnUiThread(new HideLoadingTask(this));
        }
    }
}
