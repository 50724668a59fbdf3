/*
 * Shows an invite-a-friend screen that loads share content from the server and lets the user share
 * it to WeChat chat, WeChat Moments, Weibo or QQ. onCreate builds the views and starts a request
 * whose SharePageCallback calls back into applyShareInfo on success, or into applyDefaultShare on
 * one specific server error. Either of those creates the ShareHelper and the share data, then
 * shows the content and hides the progress bar. The click handlers use that ShareHelper, so
 * sharing depends on one of those two methods having run first. Share results come back through
 * onNewIntent for Weibo and onActivityResult for QQ, and the listener methods here show toasts and
 * usually close the screen.
 */
package com.zenvidor.hongyan.android.function.mine.invitefriend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.mine.bean.ActivitiesShareBean;
import com.zenvidor.hongyan.android.function.mine.request.RawRequest;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.utils.ShareHelper;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.Tencent;

/**
 * The activity is its own click listener, Weibo response handler and Tencent UI listener, so every
 * SDK result lands on this instance.
 */
public class InviteFriendActivity extends SystemBarTintActivity implements View.OnClickListener,
        IWeiboHandler.Response, com.tencent.tauth.IUiListener {

    private TextView weixinTv;
    private TextView pengyouquanTv;
    private TextView weiboTv;
    private TextView qqTv;
    /**
     * Stays null until applyShareInfo or applyDefaultShare runs; onActivityResult checks for null
     * before using it.
     */
    private ShareHelper shareHelper;
    private int uid;

    private String shareTitle;
    private String shareDesc;
    private String shareLogo;
    private String shareUrl;

    private View.OnClickListener backClickListener;
    private FrameLayout contentLayout;
    private ProgressBar loadingBar;
    private ImageView touchImage;
    private final String tag = getClass().getSimpleName();

    {
        // An instance initializer runs before onCreate, so the listener already exists when
        // initViews hands it to the title bar.
        backClickListener = new InviteBackClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        // Parses the logged-in account's uid string; Integer.parseInt throws NumberFormatException
        // if it is not a plain integer.
        uid = Integer.parseInt(AccountManager.getInstance().getAccountInfo().getUid());
        initViews();
        // Must come after initViews, because the callback writes to touchImage, contentLayout and
        // loadingBar, which initViews assigns.
        loadSharePageInfo();
    }

    private void loadSharePageInfo() {
        // The callback keeps a reference to this activity and calls back into applyShareInfo or
        // applyDefaultShare.
        RawRequest sharedPageReq = new RawRequest(ApiConfig.buildUrl("share_page_info"), new SharePageCallback(InviteFriendActivity.this));
        sharedPageReq.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results to this activity as a new intent; handleWeiboResponse passes
        // them on to onResponse here.
        if (shareHelper.getWeiboShareApi() != null) {
            shareHelper.getWeiboShareApi().handleWeiboResponse(intent, this);
        }
    }

    private void initViews() {
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_share_invitefriend);
        titleBar.setOnBackClickListener(backClickListener);

        weixinTv = (TextView) findViewById(R.id.tv_weixin);
        pengyouquanTv = (TextView) findViewById(R.id.tv_pengyouquan);
        weiboTv = (TextView) findViewById(R.id.tv_weibo);
        qqTv = (TextView) findViewById(R.id.tv_qq);

        weixinTv.setOnClickListener(this);
        pengyouquanTv.setOnClickListener(this);
        weiboTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        contentLayout = (FrameLayout) this.findViewById(R.id.fl_content);
        touchImage = (ImageView) findViewById(R.id.touchiv);
        // FIT_CENTER scales the loaded background to fit inside the view and keeps its aspect
        // ratio.
        touchImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Called by SharePageCallback on success. ImageLoader loads the hd background in the
     * background, and the title, description, logo and url go into CommonShareData on a new
     * ShareHelper.
     */
    void applyShareInfo(ActivitiesShareBean share) {
        ImageLoader.getInstance().displayImage(share.getHd_bg(), touchImage);
        shareHelper = new ShareHelper(this);
        shareTitle = share.getShare_title();
        shareDesc = share.getShare_desc();
        shareUrl = share.getShare_url();
        shareLogo = share.getShare_logo();
        CommonShareData commonShareData = new CommonShareData(shareTitle, shareDesc,
                shareLogo, shareUrl);
        shareHelper.setShareData(commonShareData);
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 默认分享
     */
    void applyDefaultShare() {
        // The fallback builds the same kind of ShareHelper as applyShareInfo, but from a bundled
        // drawable, string resources and fixed URLs.
        touchImage.setImageResource(R.drawable.activities_bg_default);
        shareHelper = new ShareHelper(this);
        shareTitle = getResources().getString(R.string.invitefriend_share_title);
        shareDesc = getResources().getString(R.string.invitefriend_share_text);
        shareUrl = "http://m.shareapp.example/";
        shareLogo = "http://img.shareapp.example/logo_app.jpg?V2";
        CommonShareData commonShareData = new CommonShareData(shareTitle, shareDesc,
                shareLogo, shareUrl);
        shareHelper.setShareData(commonShareData);
        contentLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the boolean passed to shareToWeChat is true for the Moments view
        // and false for the chat view.
        switch (v.getId()) {
            case R.id.tv_weixin:
                shareHelper.shareToWeChat(false, InviteFriendActivity.this);
                break;
            case R.id.tv_pengyouquan:
                shareHelper.shareToWeChat(true, InviteFriendActivity.this);
                break;
            case R.id.tv_weibo:
                shareHelper.shareToWeibo(InviteFriendActivity.this);
                break;
            case R.id.tv_qq:
                // The activity is passed twice: once as the host and once as the IUiListener that
                // gets onComplete, onError or onCancel.
                shareHelper.shareToQQ(InviteFriendActivity.this, InviteFriendActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a ShareHelper with a Tencent API exists.
        // Tencent.onActivityResultData then calls one of the IUiListener methods below.
        if (shareHelper != null && shareHelper.getTencentApi() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        // A completed QQ share closes the screen, while onCancel only shows a toast and leaves the
        // screen open.
        ToastUtils.showLongToast(R.string.share_success);
        finish();
    }

    @Override
    public void onError(com.tencent.tauth.UiError error) {
    }

    @Override
    public void onCancel() {
        ToastUtil.show(getString(R.string.cancel));
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        // result code: 0 success, 1 cancelled, 2 failed
        switch (baseResponse.errCode) {
            // Codes other than 0, 1 and 2 show no toast, but finish still runs below, so every
            // Weibo response closes the screen.
            case 0:
                ToastUtil.show(getString(R.string.share_success));
                break;
            case 1:
                ToastUtil.show(getString(R.string.cancel));
                break;
            case 2:
                ToastUtil.show(getString(R.string.share_failed));
                break;
        }
        finish();
    }

}
