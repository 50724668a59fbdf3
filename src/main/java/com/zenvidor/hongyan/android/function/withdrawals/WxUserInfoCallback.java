/*
 * Continues WeChat binding in WechatBindingActivity. The fetched user info's unionid goes to
 * bindWechat; a failed fetch shows a bind-failed toast and re-enables the submit button.
 */
package com.zenvidor.hongyan.android.function.withdrawals;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.wxapi.GetWxUserInfoRequest;

class WxUserInfoCallback implements BaseRequest.RequestCallback<GetWxUserInfoRequest.WXUserInfo> {
    final WechatBindingActivity activity;

    WxUserInfoCallback(WechatBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetWxUserInfoRequest.WXUserInfo bean) {
        // This success path does not touch the submit button.
        activity.bindWechat(bean.getUnionid());
    }

    @Override
    public void onFailure(RequestError error) {
        ToastUtils.showShortToast(R.string.bind_failed);
        activity.submitButton.setEnabled(true);
    }
}
