/*
 * Completes a Weibo share once the image loader delivers the image, attaching a scaled picture to
 * the message prepared by ShareHelper. It sends through the owner's weiboShareApi: with the Weibo
 * app installed the request goes straight to it. Otherwise the request is sent with authorization
 * info and any token stored from an earlier authorization, and WeiboAuthCallback saves the new
 * token. The start, failure and cancel handlers do nothing, so a failed image load sends no
 * request.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenvidor.hongyan.android.R;

class WeiboShareCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ShareHelper owner;
    final Activity activity;
    final com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage;

    WeiboShareCallback(ShareHelper owner, Activity activity, com.sina.weibo.sdk.api.WeiboMultiMessage  weiboMessage) {
        this.owner = owner;
        this.activity = activity;
        this.weiboMessage = weiboMessage;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Scaled to 320×480; a null result falls back to the app icon, so the message always
        // carries an image.
        Bitmap image = BitmapUtils.scaleBitmap(bitmap, 320, 480);
        if (image == null) {
            image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hongyan_icon);
        }
        weiboMessage.imageObject = owner.createImageObject(image);

        final com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
        // A null type gives a transaction id made of the current milliseconds alone.
        request.transaction = ShareHelper.buildTransactionId(null);
        request.multiMessage = weiboMessage;
        // Relies on shareToWeibo having created and registered weiboShareApi before the image load
        // finished.
        if (owner.weiboShareApi.isWeiboAppInstalled()) {
            owner.weiboShareApi.sendRequest(activity, request);
        } else {
            // The scopes are joined into one comma-separated string with no spaces.
            final com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(activity,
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
            final com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.zenvidor.hongyan.android.function.share.ShareHelper.readAccessToken(activity);// 读出本地存储的token值
            String token = "";
            // Without a stored token, an empty string is passed.
            if (accessToken != null) {
                token = accessToken.getToken();
            }

            //带授权信息发送分享请求，唤起微博的授权界面
            owner.weiboShareApi.sendRequest(activity, request, authInfo, token, new WeiboAuthCallback(this));
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
