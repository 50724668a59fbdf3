package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenvidor.hongyan.android.R;

/**
 * Image-load callback for Weibo sharing. It attaches the image, then sends either directly or
 * through the authorization flow.
 */
class WeiboShareCallback implements com.c.a.b.f.a_2 {
    final ShareHelper owner;
    final Activity activity;
    final com.sina.weibo.sdk.api.i weiboMessage;

    WeiboShareCallback(ShareHelper owner, Activity activity, com.sina.weibo.sdk.api.i  weiboMessage) {
        this.owner = owner;
        this.activity = activity;
        this.weiboMessage = weiboMessage;
    }

    @Override
    public void a(String s, View view) {

    }

    @Override
    public void a(String s, View view, com.c.a.b.a.b_2 reason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
        // If scaling yields null, the app icon is used instead.
        Bitmap image = BitmapUtils2.scaleBitmap(bitmap, 320, 480);
        if (image == null) {
            image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hongyan_icon);
        }
        weiboMessage.b = owner.createImageObject(image);

        final com.sina.weibo.sdk.api.share.i request = new com.sina.weibo.sdk.api.share.i();
        // Weibo transaction ids are bare milliseconds, with no type prefix.
        request.a = ShareHelper.buildTransactionId(null);
        request.c = weiboMessage;
        if (owner.weiboShareApi.a()) {
            owner.weiboShareApi.a(activity, request);
        } else {
            // The scope string lists the permissions requested during authorization.
            final com.sina.weibo.sdk.a.a_2 authInfo = new com.sina.weibo.sdk.a.a_2(activity,
                    "YOUR_WEIBO_APP_KEY",
                    "https://api.weibo.com/oauth2/default.html",
                    "email," +
                            "direct_messages_read," +
                            "direct_messages_write," +
                            "friendships_groups_read," +
                            "friendships_groups_write," +
                            "statuses_to_me_read," +
                            "follow_app_official_microblog," +
                            "invitation_write");
            final com.sina.weibo.sdk.a.b_2 accessToken = com.zenvidor.hongyan.android.function.share.WeiboTokenStore.readAccessToken(activity);// 读出本地存储的token值
            // With no stored token, an empty string is passed and the SDK is given only authInfo.
            String token = "";
            if (accessToken != null) {
                token = accessToken.c();
            }

            //带授权信息发送分享请求，唤起微博的授权界面
            owner.weiboShareApi.a(activity, request, authInfo, token, new WeiboAuthCallback(this));
        }
    }

    @Override
    public void b(String s, View view) {

    }
}
