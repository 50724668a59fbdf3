// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): sharing to Weibo. There
// is no Weibo client: a share is answered "cancelled" unless a test has set an identity on
// SsoHandler; as the Weibo client does, the answer returns to the sharing activity with a new intent,
// and goes to the handler given to the next handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = 1;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI, WeiboAuthListener {
        private BaseResponse pending;
        private WeiboAuthListener authListener;

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            answer(activity, SsoHandler.answer(this));
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
            authListener = listener;
            answer(activity, SsoHandler.answer(this));
            authListener = null;
            return true;
        }

        private void answer(Activity activity, boolean signedIn) {
            pending = new BaseResponse();
            pending.errCode = signedIn ? ERR_OK : ERR_CANCEL;
            activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (pending == null) return false;
            BaseResponse response = pending;
            pending = null;
            handler.onResponse(response);
            return true;
        }

        @Override
        public void onComplete(Bundle values) {
            if (authListener != null) authListener.onComplete(values);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (authListener != null) authListener.onWeiboException(e);
        }

        @Override
        public void onCancel() {
            if (authListener != null) authListener.onCancel();
        }
    }
}
