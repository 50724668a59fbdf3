/*
 * Callback passed to RongIM.connect during the splash. On success it builds the current IM user
 * from the signed-in account's nickname and header. It then registers a ConnectionStatusListener
 * bound to the splash activity. When the token is refused, it fetches a new one, saves it in
 * AccountManager and reconnects with this same callback instance. A second refusal therefore lands
 * in onTokenIncorrect again and is stopped by tokenRenewed.
 */
package com.zenvidor.hongyan.android.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.application.ConnectionStatusListener;
import com.zenvidor.hongyan.android.common.RongTokenRequest;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * The splash's IM connection: on success sets the signed-in user and the status listener; a refused
 * token is renewed once through rongcloudtoken and the connection retried.
 */
class ConnectCallback extends RongIMClient.ConnectCallback {
    final LaunchPageActivity activity;
    /**
     * Set on the first refusal and never cleared, so each callback instance sends at most one
     * renewal request.
     */
    boolean tokenRenewed;

    ConnectCallback(LaunchPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String userId) {
        AppLog.log("wll", "connect success=========" + userId);
        String nickname = AccountManager.getInstance().getAccountInfo().getNickname();
        String header = AccountManager.getInstance().getAccountInfo().getHeader();
        // Both nickname and header must be non-empty; if either is missing, no current user info
        // is set, but the status listener below is still registered.
        if (!(TextUtils.isEmpty(header) || TextUtils.isEmpty(nickname))) {
            UserInfo userInfo = new UserInfo(userId, nickname, Uri.parse(header));
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
        RongIM.setConnectionStatusListener(new ConnectionStatusListener(activity));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLog.log("wll", "connect error=========" + errorCode);
    }

    @Override
    public void onTokenIncorrect() {
        if (tokenRenewed) {
            return;
        }
        tokenRenewed = true;
        new RongTokenRequest(new BaseRequest.RequestCallback<String>() {
            @Override
            public void onSuccess(String token) {
                AccountManager.getInstance().setRongToken(token);
                RongIM.connect(token, ConnectCallback.this);
            }

            @Override
            public void onFailure(RequestError error) {
            }
        }).execute();
    }
}
