/*
 * Share panel. It hands the CommonShareData from its intent to ShareHelper, then sends it to the
 * platform the user picks. QQ results arrive through the IUiListener methods, and Weibo results
 * through onNewIntent and onResponse. Each of those result callbacks closes the screen, and
 * success also runs shared().
 */
package com.zenvidor.hongyan.android.function.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.ShareHelper;
import com.zenvidor.hongyan.android.utils.ToastUtils;

/**
 * Share panel: WeChat friend, WeChat moments, Weibo or QQ. A share that went through posts
 * ShareEvent; for WeChat the WeChat callback screen does that.
 */
public class ShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response, IUiListener {

    /**
     * Created in onCreate; onNewIntent uses it again to reach the Weibo API.
     */
    ShareHelper shareHelper;

    public static void start(Context context, CommonShareData data) {
        // The one-argument form passes a null shareWay, which is stored as a null extra.
        start(context, data, null);
    }

    public static void start(Context context, CommonShareData data, String shareWay) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("share_way", shareWay);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        shareHelper = new ShareHelper(this);
        // The extra must be a CommonShareData; any other Serializable stored under "data" makes
        // this cast throw.
        shareHelper.setShareData((CommonShareData) getIntent().getSerializableExtra("data"));
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_pengyouquan).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_weixin || id == R.id.share_pengyouquan) {
            // Closing at once is fine for WeChat, because the WeChat callback screen, not this
            // one, receives the result.
            shareHelper.shareToWeChat(id == R.id.share_pengyouquan, this);
            finish();
        } else if (id == R.id.share_weibo) {
            // Weibo and QQ leave the screen open, so their result callbacks can still reach this
            // activity and close it.
            shareHelper.shareToWeibo(this);
        } else if (id == R.id.share_qq) {
            shareHelper.shareToQQ(this, this);
        } else {
            // The cancel button and any other view land here and simply close the screen.
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent, the one carrying the Weibo
        // result.
        setIntent(intent);
        // With no Weibo API object, no response is parsed and the screen stays open.
        if (shareHelper.getWeiboShareApi() != null) {
            shareHelper.getWeiboShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        // errCode 0 counts as success and 2 shows the failure toast; any other code closes the
        // screen with no message.
        if (response.errCode == 0) {
            shared();
        } else if (response.errCode == 2) {
            ToastUtils.showShortToast(R.string.share_failed);
        }
        finish();
    }

    @Override
    public void onComplete(Object o) {
        // QQ reports a finished share here, and it is handled the same way as a Weibo success.
        shared();
        finish();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showShortToast(R.string.share_failed);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    private void shared() {
        // ShareEvent is posted through the application before the success toast is shown.
        sfApplication.postEvent(new ShareEvent());
        ToastUtils.showShortToast(R.string.share_success);
    }
}
