/*
 * Starts WeChat login and keeps the single pending result callback in a static field. login stores
 * the callback and sends a SendAuth request with the snsapi_userinfo scope. The reply reaches
 * WXEntryActivity, whose WxAuthCallback calls notifyLoginResult, while failures and activity
 * destruction call clearCallback. Calling login again before a reply arrives replaces the earlier
 * callback.
 */
package com.zenvidor.hongyan.android.wxapi;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WxLogin {

    public static boolean login(String state, WxLoginCallback callback) {
        // When WeChat is missing, this returns false without storing the new callback or sending
        // any request.
        if (!sfApplication.wxApi.isWXAppInstalled()) {
            ToastUtil.show(ResourceUtils.getStringById(R.string.first_install_wx));
            return false;
        }

        WxLogin.callback = callback;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        sfApplication.wxApi.sendReq(req);

        return true;
    }

    public static void notifyLoginResult(String state, String openid, String accessToken, String refreshToken) {
        if (callback != null) {
            callback.onResult(state, openid, accessToken, refreshToken);
        }
    }

    public static String apiUrl(String path) {
        // The wx.api.url system property can override the base URL. The default ends with a slash,
        // so callers pass paths without one; for example, "sns/userinfo" is appended directly.
        return System.getProperty("wx.api.url", "https://api.weixin.qq.com/") + path;
    }

    public static void clearCallback(){
        callback = null;
    }

    static WxLoginCallback callback;

    public interface WxLoginCallback {
        public void onResult(String state, String openid, String accessToken, String refreshToken);
    }
}
