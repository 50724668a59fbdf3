/*
 * Handles the result of connecting to RongIM after registration. On success it saves the entered
 * nickname, avatar URL, city and birthday to the account manager and registers the user's info
 * with RongIM. It then marks the account as logged in, opens the recommendation screen and closes
 * the register screen. A connect error toasts and hides the progress bar. An incorrect token
 * reloads the server config a limited number of times before hiding the loading bar.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.application.ConnectionStatusListener;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.recommend.girl.NewUserRecommendGirlActivity;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    final RegisterInfoActivity activity;

    RongConnectCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String userId) {
        onConnected(userId);
    }

    /**
     * If RongIM.getInstance() returns null, only the progress bar is hidden and the register
     * screen stays open.
     */
    public void onConnected(String userId) {
        this.activity.progressBar.setVisibility(View.GONE);
        if (RongIM.getInstance() != null) {
            String nickname = this.activity.nicknameEdit.getText().toString().trim();
            // An empty nickname field falls back to the nickname already stored on the account.
            if (TextUtils.isEmpty(nickname)) {
                nickname = AccountManager.getInstance().getAccountInfo().getNickname();
            }
            AccountManager.getInstance().setNickname(nickname);
            AccountManager.getInstance().setHeader(this.activity.avatarUrl);
            AccountManager.getInstance().setCity(this.activity.city);
            AccountManager.getInstance().setBirthday(this.activity.birthday);
            // The same nickname that was saved above also goes to RongIM, together with the
            // account's uid and the avatar URL parsed as a Uri.
            UserInfo userInfo = new UserInfo(AccountManager.getInstance().getAccountInfo().getUid(), nickname, Uri.parse(this.activity.avatarUrl));
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            RongIM.getInstance().setMessageAttachedUserInfo(false);
            RongIM.getInstance().setConnectionStatusListener(new ConnectionStatusListener(this.activity));
            AccountManager.getInstance().setLoggedIn(true);
            this.activity.progressBar.setVisibility(View.GONE);
            NewUserRecommendGirlActivity.start(this.activity);
            this.activity.finish();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        ToastUtil.show("连接IM失败");
        this.activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onTokenIncorrect() {
        // The count is raised before the check. Starting from 0, the first two incorrect-token
        // calls reload the config and the third hides the loading bar.
        this.activity.retryCount++;
        if (this.activity.retryCount <= 2) {
            this.activity.loadServerConfig();
        } else {
            // The bar is hidden through runOnUiThread so that the view change happens on the UI
            // thread.
            this.activity.runOnUiThread(new HideLoadingRunnable(this));
        }
    }
}
