package com.zenvidor.hongyan.android.utils;

import android.os.Bundle;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Stores the token received from Weibo authorization, so the next share reads it from
 * WeiboTokenStore. Error and cancel are ignored.
 */
class WeiboAuthCallback implements com.sina.weibo.sdk.a.c_2 {

    final WeiboShareCallback owner;

    WeiboAuthCallback(WeiboShareCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c_2 error) {

    }

    @Override
    public void a(Bundle bundle) {
        final com.sina.weibo.sdk.a.b_2 accessToken = com.sina.weibo.sdk.a.b_2.a(bundle);
        com.zenvidor.hongyan.android.function.share.WeiboTokenStore.saveAccessToken(sfApplication.getContext(), accessToken);
    }

    @Override
    public void a() {

    }


}
