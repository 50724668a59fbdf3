/*
 * Fills the avatar and name views of WithdrawalsActivity. A successful WeChat user-info reply
 * supplies the head image URL and nickname. On failure the locally stored account's header and
 * nickname are shown instead, so the views are filled either way unless the activity is finishing.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.function.withdrawals.request.WeixinUserInfoRequest;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WithdrawalsUserInfoCallback implements
        BaseRequest.RequestCallback<WeixinUserInfoRequest.WeixinUserInfoBean> {
    final WithdrawalsActivity activity;

    WithdrawalsUserInfoCallback(WithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(WeixinUserInfoRequest.WeixinUserInfoBean bean) {
        // Skips view updates once the activity is finishing, because the reply can arrive after
        // the user has left the screen.
        if (activity.isFinishing()) {
            return;
        }
        ImageOptionsUtils.displayDefaultHeader(bean.getHeadimgurl(), activity.avatarView);
        activity.nameView.setText(bean.getNickname());
    }

    @Override
    public void onFailure(RequestError error) {
        if (activity.isFinishing()) {
            return;
        }
        // Fall back to the local account's avatar and nickname
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        ImageOptionsUtils.displayDefaultHeader(info.getHeader(), activity.avatarView);
        activity.nameView.setText(info.getNickname());
    }
}
