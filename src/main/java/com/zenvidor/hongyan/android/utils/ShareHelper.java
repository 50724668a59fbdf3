/*
 * Builds share payloads for WeChat, Weibo and QQ from one CommonShareData. setShareData must be
 * called first, since it fills the title, text, image and target URL fields that every share
 * method reads. The WeChat and Weibo paths load the image asynchronously and hand the message to
 * WeChatShareCallback or WeiboShareCallback, which finish sending. Those callbacks read the
 * package-private context, weiboShareApi and createImageObject. QQ sends at once, passing the
 * image URL itself.
 */
package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 用于分享的帮助类
 */
public class ShareHelper {

	/**
	 * Package-private and replaced by each shareToWeibo call, so a callback uses the API created
	 * by the latest Weibo share.
	 */
	com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;
	private com.tencent.tauth.Tencent tencentApi;

	private CommonShareData shareData;

	private String title;
	private String text;
	private String imageUrl;
	private String targetUrl;

	private Activity activity;

    Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void setShareData(CommonShareData data) {
		shareData = data;
		title = shareData.getTitle();
		text = shareData.getText();
		imageUrl = shareData.getImageUrl();
		// The invite code from preferences, defaulting to "0", is appended after a literal
		// "?code=" whether or not the URL already contains a query.
		targetUrl = shareData.getUrl() + "?code=" + sfApplication.getInstance().preferences.getString("invitecode", "0");
	}

    // 微信好友 或者是朋友圈
	public void shareToWeChat(boolean timeline, final Activity activity) {
		// Returns early with a toast when WeChat is not installed, so no image is loaded.
		if (!sfApplication.wxApi.isWXAppInstalled()) {
			ToastUtils.showLongToast(R.string.first_install_wx);
			return;
		}

        WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = text;

		// The request is sent only after the image has loaded, from inside the callback.
		ImageLoader2.getInstance().loadImage(imageUrl, new WeChatShareCallback(this, msg, timeline));
	}

	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		textObject.title = title;
		// The target URL is appended directly to the text with no separator.
		textObject.text = text + targetUrl;
		return textObject;
	}

	ImageObject createImageObject(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
	}

    // 微博好友
	public void shareToWeibo(Activity activity) {
		weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        // The Weibo API is created and registered again on every call.
        weiboShareApi.registerApp();

        final com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		weiboMessage.textObject = createTextObject();

		ImageLoader2.getInstance().loadImage(imageUrl, new WeiboShareCallback(this, activity, weiboMessage));
	}


    // QQ 好友
	public void shareToQQ(Activity activity, com.tencent.tauth.IUiListener listener) {
		this.activity = activity;

		// The Tencent instance is kept in a field and exposed through getTencentApi.
		tencentApi = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", context);

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", text);
        params.putString("targetUrl", targetUrl);

		// An empty or null imageUrl falls back to a fixed logo URL, so the QQ share always carries
		// an image URL.
		if (!TextUtils.isEmpty(imageUrl)) {
			params.putString("imageUrl", imageUrl);
		} else {
			params.putString("imageUrl", "http://img.example/logo.jpg?V2");
		}

		params.putString("appName", context.getString(R.string.app_name));

        tencentApi.shareToQQ(activity, params, listener);
	}

	static String buildTransactionId(final String type) {
		// Appends the current time in milliseconds to the type, giving "webpage" followed by the
		// millis; a null type yields the millis alone. Two calls with the same type in the same
		// millisecond produce equal ids.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public String getShareTitle(Context context, String nickname){
		return context.getString(R.string.share_title, nickname);
	}

	public String getShareText(Context context, String nickname){
		return context.getString(R.string.share_text, nickname);
	}


	public com.sina.weibo.sdk.api.share.IWeiboShareAPI getWeiboShareApi() {
		return weiboShareApi;
	}

	public com.tencent.tauth.Tencent getTencentApi() {
		return tencentApi;
	}
}
