/*
 * Shows which sign-in methods (phone, QQ, WeChat, Weibo) are linked to the account and starts
 * linking for those that are not. onCreate builds the QQ and Weibo SDK objects, wires the views,
 * then asks the server for the bind status. That status arrives as a UserAccountBindStatusBean
 * event, is stored in bindStatus and marks bound rows as disabled; until it arrives, taps are
 * ignored. QQ results come back through onActivityResult and the IUiListener methods, and Weibo
 * results through WeiboBindListener. Both send their token with AccountBindRequest, and an
 * AccountBindEvent then updates the matching row.
 */
package com.zenvidor.hongyan.android.function.mine.setting.accountsafe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindRequest;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindStatusRequest;
import com.zenvidor.hongyan.android.function.share.ShareHelper;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 账号与安全界面
 *
 */
public class AccountSafeActivity extends SystemBarTintActivity implements View.OnClickListener,IUiListener {
	
	/**
	 * Set to this in initViews and used as the context when starting the phone and password
	 * screens.
	 */
	private Activity activity;
	private RelativeLayout editPasswordLayout;
	private RelativeLayout safeAdviceLayout;
	private TextView phoneText;
	private TextView weixinText;
	private TextView qqText;
	private TextView weiboText;
	/**
	 * Hidden by the QQ error and cancel callbacks, the Weibo exception and cancel callbacks, and
	 * each AccountBindEvent.
	 */
	private ProgressBar loadingBar;
	
	/**
	 * These four values are matched against AccountBindEvent.type to pick the row to mark bound. 1
	 * is the phone row, whose failures this screen does not toast.
	 */
	private final int typePhone = 1;
	private final int typeQq = 2;
	private final int typeWeixin = 3;
	private final int typeWeibo = 4;
	
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
	 * fresh instance.
	 */
	private static Tencent qqAuth; // qq授权类
	/**
	 * Read from the QQ login reply and sent as the token of the QQ bind request.
	 */
	private String accessToken; // qq授权成功之后返回的token
	private com.sina.weibo.sdk.auth.AuthInfo weiboAuth; // 微博授权类
    /**
     * Created on the first Weibo tap and reused after that; onActivityResult forwards non-QQ
     * results to it.
     */
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
    private WeiboBindListener weiboListener = new WeiboBindListener();
	
    /**
     * Stays null until the first status event, and onClick does nothing while it is null.
     */
    private UserAccountBindStatusBean bindStatus = null;//绑定账号信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		
		// Created before initViews and before any tap, because onClick and onActivityResult use it
		// without a null check.
		qqAuth = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());

		// 新建微博授权对象，参数值为appkey、回调地址、权限范围
		weiboAuth = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		
		// The views are looked up before the status request is sent, so the status handler finds
		// its text views ready.
		initViews();
		requestBindStatus();
		
	}
	
	public void initViews(){
		activity = this;
		SimpleActionBar mSimpleActionBar = (SimpleActionBar)findViewById(R.id.title_bar);
		mSimpleActionBar.setTitle(R.string.title_accountsafe);
		mSimpleActionBar.setOnBackClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phoneText = (TextView) findViewById(R.id.tv_bindPhone);
		weixinText = (TextView) findViewById(R.id.tv_bindWeixin);
		qqText =  (TextView) findViewById(R.id.tv_bindQQ);
		weiboText = (TextView) findViewById(R.id.tv_bindWeibo);
		// The four status texts double as link buttons; a bound row is disabled later so it stops
		// taking taps.
		weiboText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		editPasswordLayout = (RelativeLayout) findViewById(R.id.ly_editpassword);
		// Only the password row gets a click listener; the safe-advice row is only shown or
		// hidden.
		safeAdviceLayout = (RelativeLayout) findViewById(R.id.ly_safeadvise);
		editPasswordLayout.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
	}
	
	/**
	 * 绑定状态请求
	 */
	private void requestBindStatus(){
		AccountBindStatusRequest request = new AccountBindStatusRequest(ApiConfig.buildUrl("useraccountbindstatus"));
		request.execute();
	}

	@Override
	public void onClick(View view) {
		// Guarding on bindStatus keeps the user from starting a link before the server has said
		// what is already bound. A failed status reply also sets it, so taps work after any reply.
		if (bindStatus != null) {
			switch(view.getId()){
				case R.id.tv_bindPhone:
					startActivity(new Intent(activity, BindPhoneActivity.class));		
					break;
				case R.id.ly_editpassword:
					startActivity(new Intent(activity, EditPasswodActivity.class));
					break;
				case R.id.tv_bindQQ:
					// If the stored QQ session is still valid, the tap does nothing. Otherwise SSO
					// login is used when supported and server-side login when not; either way this
					// activity receives the outcome as its IUiListener.
					if (!(qqAuth.isSessionValid())) {
						AppLog.debug("devtag", "FirstLaunch_SDK:" + qqAuth.isSupportSSOLogin(this));
						if (qqAuth.isSupportSSOLogin(this)) {
							qqAuth.login(this, "all", this);
						} else {
							qqAuth.loginServerSide(this, "all", this);
						}
					}
					break;
				case R.id.tv_bindWeixin:
					// Without the WeChat app installed, a toast is shown and no request is sent.
					if (!sfApplication.wxApi.isWXAppInstalled()) {
						ToastUtil.show(getString(R.string.first_install_wx));
						return;
					}
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					// The fixed state tag travels with the request and comes back in the reply, so
					// the reply can be told apart from other WeChat auth requests.
					req.state = "hongyan_wx_bind_account";
					sfApplication.wxApi.sendReq(req);
					break;
				case R.id.tv_bindWeibo:
					// The handler is built lazily once weiboAuth exists, then authorize hands
					// control to Weibo; its answer reaches weiboListener through onActivityResult.
					if (weiboSsoHandler == null && weiboAuth != null) {
						weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, weiboAuth);
					}
					if (weiboSsoHandler != null) {
						weiboSsoHandler.authorize(weiboListener);
					} else {
						loadingBar.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Stores the event before checking isSuccess, so even a failed reply unlocks onClick. On
	 * success, each provider flagged 1 is marked bound, and for any other value its row is left as
	 * it is. The phone is the exception: an unbound phone reveals the safe-advice row and hides
	 * the password row.
	 */
	public void onEventMainThread(final UserAccountBindStatusBean bindStatus) {
		this.bindStatus = bindStatus;
		if (!bindStatus.isSuccess) {
			return;
		}
		if (bindStatus.getMobile() == 1) {
			phoneText.setText(getString(R.string.str_setting_binded));
			phoneText.setBackgroundColor(getResources().getColor(R.color.white));
			phoneText.setTextColor(getResources().getColor(R.color.mine_font_grey));
			phoneText.setEnabled(false);
		} else {
			safeAdviceLayout.setVisibility(View.VISIBLE);
			editPasswordLayout.setVisibility(View.GONE);
		}
		if (1 == bindStatus.getWeixin()) {
			weixinText.setText(getString(R.string.str_setting_binded));
			weixinText.setBackgroundColor(getResources().getColor(R.color.white));
			weixinText.setTextColor(getResources().getColor(R.color.mine_font_grey));
			weixinText.setEnabled(false);
		}
		if (1 == bindStatus.getQq()) {
			qqText.setText(getString(R.string.str_setting_binded));
			qqText.setBackgroundColor(getResources().getColor(R.color.white));
			qqText.setTextColor(getResources().getColor(R.color.mine_font_grey));
			qqText.setEnabled(false);
		}
		if (1 == bindStatus.getWeibo()) {
			weiboText.setText(getString(R.string.str_setting_binded));
			weiboText.setBackgroundColor(getResources().getColor(R.color.white));
			weiboText.setTextColor(getResources().getColor(R.color.mine_font_grey));
			weiboText.setEnabled(false);
		}
	}

	/**
	 * 账号绑定
	 * @param event 绑定请求response
	 */
	public void onEventMainThread(final AccountBindEvent event) {
		// The spinner is hidden for every outcome. A failed event shows its message only for types
		// other than 1; for type 1, BindPhoneActivity shows the failure itself. A success marks
		// the row for event.type as bound, and for the phone it also hides the safe-advice row.
		loadingBar.setVisibility(View.GONE);
		if (event.failed) {
			if (event.type != 1) {
				ToastUtils.showShortToast(event.message);
			}
		} else {
			switch(event.type){
			case typePhone:
				phoneText.setText(getString(R.string.str_setting_binded));
				safeAdviceLayout.setVisibility(View.GONE);
				phoneText.setTextColor(getResources().getColor(R.color.mine_font_grey));
				phoneText.setBackgroundColor(getResources().getColor(R.color.white));
				phoneText.setEnabled(false);
				break;
			case typeQq:
				qqText.setText(getString(R.string.str_setting_binded));
				qqText.setTextColor(getResources().getColor(R.color.mine_font_grey));
				qqText.setBackgroundColor(getResources().getColor(R.color.white));
				qqText.setEnabled(false);
				break;
			case typeWeixin:
				weixinText.setText(getString(R.string.str_setting_binded));
				weixinText.setTextColor(getResources().getColor(R.color.mine_font_grey));
				weixinText.setBackgroundColor(getResources().getColor(R.color.white));
				weixinText.setEnabled(false);
				break;
			case typeWeibo:
				weiboText.setText(getString(R.string.str_setting_binded));
				weiboText.setTextColor(getResources().getColor(R.color.mine_font_grey));
				weiboText.setBackgroundColor(getResources().getColor(R.color.white));
				weiboText.setEnabled(false);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery to this screen once it is destroyed.
		sfApplication.unregisterSubscriber(this);
	}
	
	/**
	 * 处理QQ及微博授权结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ登录请求码
		if (requestCode == 11101) {
			// Other result codes do nothing.
			if (resultCode == Activity.RESULT_OK) {
				// The login reply is handed to the QQ SDK with this activity as the listener that
				// receives the outcome.
				qqAuth.handleResultData(data, this);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ToastUtil.show(getString(R.string.cancel));
			}
		} else {
			// Any other request code is treated as a Weibo SSO result; before the first Weibo tap
			// the handler is null and the result is dropped.
			if (weiboSsoHandler != null) {
				weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	// qq授权成功之后的处理
	@Override
	public void onComplete(Object response) {
		// optString yields an empty string when the key is missing, so the bind request is sent
		// even then. The token is also sent whether or not saveAuthInfo accepted the reply.
		accessToken = ((JSONObject)response).optString("access_token");
		Log.e("devtag", "onComplete");
		saveAuthInfo((JSONObject) response);
		AccountBindRequest request = new AccountBindRequest(ApiConfig.buildUrl("useraccountbind"),
				"qq",
				accessToken);
		request.execute();
	}

	// 设置QQ授权信息
	public void saveAuthInfo(JSONObject response) {
		// getString throws when any of the three keys is missing; the exception is swallowed and
		// qqAuth is left unchanged. The session is updated only when token, expiry and open id are
		// all non-empty.
		try {
	        String token = response.getString("access_token");
	        String expires = response.getString("expires_in");
	        String openId = response.getString("openid");
	        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) 
	                && !TextUtils.isEmpty(openId)) {
	            qqAuth.setAccessToken(token, expires);
	            qqAuth.setOpenId(openId);
	        }
	    } catch(Exception e) {
	    }
	}

	@Override
	public void onError(UiError error) {
		// A QQ error only hides the spinner and shows no message.
		loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onCancel() {
		loadingBar.setVisibility(View.GONE);
		ToastUtil.show(getString(R.string.cancel));
	}
	
    /**
     * 微博授权回调，授权成功后绑定微博账号
     */
    private class WeiboBindListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
			// Only a non-null token for which token.isSessionValid() returns true is saved and bound. Otherwise
			// nothing happens and the spinner is left as it is.
			com.sina.weibo.sdk.auth.Oauth2AccessToken token = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
			if (token != null && token.isSessionValid()) {
				ShareHelper.saveAccessToken(getApplicationContext(), token);
				// The uid comes from the raw bundle, not from the parsed token; the bind request
				// carries the token string and this uid.
				String uid = values.getString("uid");
				String sinauid = token.getToken();
				AccountBindRequest request = new AccountBindRequest(
						ApiConfig.buildUrl("useraccountbind"), "weibo", sinauid,
						uid, true);
				request.execute();
			}
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
        	loadingBar.setVisibility(View.GONE);
			String message = e.getMessage();
			// Appending an empty string turns a null message into the text null instead of passing
			// null on.
			ToastUtil.show(message + "");
        }

        @Override
        public void onCancel() {
        	// Cancelling Weibo behaves like cancelling QQ: the spinner is hidden and the cancel
        	// toast is shown.
        	loadingBar.setVisibility(View.GONE);
        	ToastUtil.show(getString(R.string.cancel));
        }
    }
}
