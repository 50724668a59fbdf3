/*
 * Callback for the Rong user refresh request. On success it builds a Rong UserInfo from the
 * account manager's current uid, nickname and header, then installs it both as Rong's current user
 * and in its user cache. The response string is not used, and a failure does nothing.
 */
package com.zenvidor.hongyan.android.function.account;

import android.net.Uri;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class RongUserInfoCallback implements BaseRequest.RequestCallback<String> {

    final AccountManager accountManager;

    RongUserInfoCallback(AccountManager accountManager){
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(String result) {
        // The values are read when the callback fires, so account changes made while the request
        // ran are included.
        String nickname = accountManager.getAccountInfo().getNickname();
        String uid = accountManager.getAccountInfo().getUid();
        String header = accountManager.getAccountInfo().getHeader();
        UserInfo userInfo = new UserInfo(uid, nickname, Uri.parse(header));
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setCurrentUserInfo(userInfo);
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        }
    }

    @Override
    public void onFailure(RequestError error) {

    }
}
