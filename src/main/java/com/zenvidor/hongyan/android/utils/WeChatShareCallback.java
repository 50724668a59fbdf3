/*
 * Completes a WeChat share once the image loader delivers the share image. It turns the image into
 * a thumbnail, attaches it to the prepared message and sends the request to the chat or timeline
 * scene. The start, failure and cancel handlers do nothing, so a failed image load sends no
 * request.
 */
package com.zenvidor.hongyan.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

class WeChatShareCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{

    final ShareHelper owner;
    final WXMediaMessage message;
    final boolean sceneTimeline;

    WeChatShareCallback(ShareHelper owner, WXMediaMessage message, boolean sceneTimeline) {
        this.owner = owner;
        this.message = message;
        this.sceneTimeline = sceneTimeline;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The image is scaled to 125×125; when scaling yields null, the app icon is decoded
        // instead, so thumbData is always set.
        Bitmap thumb = BitmapUtils.scaleBitmap(bitmap, 125, 125);
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.hongyan_icon);
        }

        message.thumbData = BitmapUtils.compressToBytes(thumb);

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareHelper.buildTransactionId("webpage");
        req.message = message;
        // true selects the timeline; false sends to a chat session.
        req.scene = sceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        boolean shareResult = sfApplication.wxApi.sendReq(req);
        // A false result from sendReq shows a share-failed toast.
        if (!shareResult) {
            ToastUtil.show(owner.context.getResources().getString(R.string.share_failed));
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
