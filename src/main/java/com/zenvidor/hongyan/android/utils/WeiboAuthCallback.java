package com.zenvidor.hongyan.android.utils;

import android.os.Bundle;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Stores the token received from Weibo authorization, so the next share reads it from
 * function.share.ShareHelper. Error and cancel are ignored.
 */
class WeiboAuthCallback implements com.sina.weibo.sdk.auth.WeiboAuthListener {

    final WeiboShareCallback owner;

    WeiboAuthCallback(WeiboShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException error) {

    }

    @Override
    public void onComplete(Bundle bundle) {
        final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle);
        com.zenvidor.hongyan.android.function.share.ShareHelper.saveAccessToken(sfApplication.getContext(), accessToken);
    }

    @Override
    public void onCancel() {

    }


}
