/*
 * Receives the WXAccessToken from GetWxCodeRequest and routes it by the OAuth state string. The
 * account-binding state sends an AccountBindRequest of type weixin with the access token and open
 * id. Any other state passes the open id and both tokens to WxLogin's registered callback. The
 * entry activity is finished in every outcome, including failure.
 */
package com.zenvidor.hongyan.android.wxapi;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class WxAuthCallback implements BaseRequest.RequestCallback<GetWxCodeRequest.WXAccessToken> {

    WxAuthCallback(WXEntryActivity activity, String state)
    {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onSuccess(GetWxCodeRequest.WXAccessToken result) {
        String openid = result.getOpenid();

        String accessToken = result.getAccess_token();
        String refreshToken = result.getRefresh_token();

        if ("hongyan_wx_bind_account".equals(state)) {
            new AccountBindRequest(ApiConfig.buildUrl("useraccountbind"), "weixin", accessToken, openid).execute();
            activity.finish();
        } else {
            activity.finish();
            WxLogin.notifyLoginResult(state, openid, accessToken, refreshToken);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        activity.finish();
    }

    private final String state;
    private final WXEntryActivity activity;

}
