/*
 * Reacts to the outcome of connecting to RongCloud for LoginActivity. A successful connection
 * gives the IM the current user's profile, marks the account as logged in and opens the main
 * screen. A rejected token leads to a new user-details request, at most twice. An error hides the
 * loading overlay and decides whether to show a failure toast. The listener shares tokenIncorrect
 * and tokenFailCount with the activity, and onTokenIncorrect sets the flag that the next onError
 * reads and clears.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.MainActivity;
import com.zenvidor.hongyan.android.application.ConnectionStatusListener;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.utils.KeyboardUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

class RongConnectListener extends RongIMClient.ConnectCallback {
    final LoginActivity activity;

    RongConnectListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String userId) {
        AppLog.debug("dev", "连接成功的回调结果========" + userId);
        // The loading layout is hidden whether or not a chat instance exists below.
        this.activity.loadingLayout.setVisibility(View.GONE);
        // When no IM instance exists, the flow stops here: the user is not marked as logged in and
        // the main screen is not opened.
        if (RongIM.getInstance() != null) {
            String uid = AccountManager.getInstance().getAccountInfo().getUid();
            String nickname = AccountManager.getInstance().getAccountInfo().getNickname();
            String header = AccountManager.getInstance().getAccountInfo().getHeader();
            // The profile is pushed only when both the avatar and the nickname are non-empty; the
            // uid is not checked. For example, an empty nickname skips both the current-user
            // update and the cache refresh.
            if (!(TextUtils.isEmpty(header) || TextUtils.isEmpty(nickname))) {
                UserInfo userInfo = new UserInfo(uid, nickname, Uri.parse(header));
                RongIM.getInstance().setCurrentUserInfo(userInfo);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
            // Tells the IM not to attach the sender's user info to outgoing messages.
            RongIM.getInstance().setMessageAttachedUserInfo(false);
            if (RongIM.getInstance() != null) {
                RongIM.getInstance();
                // Registers a listener, bound to this activity, for later changes in connection
                // status.
                RongIM.setConnectionStatusListener(new ConnectionStatusListener(this.activity));
            }
            // The account is marked as logged in before the keyboard is hidden and the main screen
            // starts.
            AccountManager.getInstance().setLoggedIn(true);
            KeyboardUtils.hideKeyboard(this.activity);
            MainActivity.start(this.activity);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        AppLog.debug("dev", "onError========" + errorCode);
        this.activity.loadingLayout.setVisibility(View.GONE);
        // The toast appears only when onTokenIncorrect has not just flagged a bad token; a token
        // retry stays silent.
        if (!this.activity.tokenIncorrect) {
            ToastUtil.show(this.activity.getString(R.string.user_login_failure));
        }
        // After the second bad token, the toast appears even though the flag is set.
        if (this.activity.tokenFailCount == 2) {
            ToastUtil.show(this.activity.getString(R.string.user_login_failure));
        }
        // The flag is cleared so a later error that has nothing to do with the token shows the
        // toast again.
        this.activity.tokenIncorrect = false;
    }

    @Override
    public void onTokenIncorrect() {
        AppLog.debug("dev", "onTokenIncorrect========");
        this.activity.tokenIncorrect = true;
        // Example: the first and second rejections give counts 1 and 2, and each fetches fresh
        // details; the third gives 3 and only hides the overlay.
        this.activity.tokenFailCount = this.activity.tokenFailCount + 1;
        // Fetch a new token at most twice before giving up
        if (this.activity.tokenFailCount <= 2) {
            this.activity.requestUserDetails();
        } else {
            // Hiding is posted with runOnUiThread because view changes must happen on the main
            // thread.
            this.activity.runOnUiThread(new HideLoadingRunnable(this));
        }
    }
}
