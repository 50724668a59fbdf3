/*
 * A login screen that supports phone/password sign-in plus QQ, WeChat and Weibo authorization, and
 * ends in a RongCloud IM connection. The phone path sends an AccountLoginRequest. QQ results come
 * through IUiListener and onActivityResult, and loginQQ then fetches the QQ profile. WeChat
 * results come through onResult, and Weibo results through the inner WeiboLoginListener; each of
 * these sends a server login request. After a login, checkUserInfo either sends an incomplete
 * profile to RegisterInfoActivity or calls connectRongCloud. Package-private fields such as
 * loadingLayout, the counters and the QQ values are open to the callback classes in this package.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.RongTokenRequest;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.password.FindPasswordActivity;
import com.zenvidor.hongyan.android.function.account.register.RegisterActivity;
import com.zenvidor.hongyan.android.function.account.register.RegisterInfoActivity;
import com.zenvidor.hongyan.android.function.account.request.AccountLoginRequest;
import com.zenvidor.hongyan.android.function.account.request.WeiboLoginRequest;
import com.zenvidor.hongyan.android.function.account.request.WeixinLoginRequest;
import com.zenvidor.hongyan.android.function.mine.setting.LiveSettingApi;
import com.zenvidor.hongyan.android.function.share.ShareHelper;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.wxapi.WxLogin;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * Phone/password login plus QQ, WeChat and Weibo login. QQ reports through IUiListener (onComplete,
 * onError, onCancel) and WeChat through onResult.
 */
public class LoginActivity extends IActivity implements View.OnClickListener, View.OnFocusChangeListener, WxLogin.WxLoginCallback, IUiListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView gotoRegisterText;
    private RelativeLayout wrongPasswordDialog;
    private Button findPasswordButton;
    /**
     * Weibo AuthInfo built in onCreate from the app key, the redirect URL and the scope list; the
     * Weibo click uses it to build weiboAuthHandler.
     */
    private com.sina.weibo.sdk.auth.AuthInfo mSsoHandler;
    /**
     * Built on the first Weibo click; onActivityResult passes every result whose request code is
     * not 11101 to it.
     */
    private com.sina.weibo.sdk.auth.sso.SsoHandler weiboAuthHandler;
    private View qqLoginView;
    private View weixinLoginView;
    private View weiboLoginView;
    RelativeLayout loadingLayout;
    private ImageView typeImage;
    private TextView privacyPolicyText;
    private TextView conventionText;
    private PrefsHelper settings;
    private String savedPhone;
    ImageView clearAccountIcon;
    ImageView clearPasswordIcon;
    /**
     * Package-private holders for third-party login values; this class writes only qqAccessToken,
     * in onComplete.
     */
    String unionId;
    String qqOpenId;
    String qqAccessToken;
    String qqNickname;
    String qqAvatarUrl;
    /**
     * Static so that the static saveQQToken can use it; each onCreate replaces it with a new
     * instance.
     */
    private static Tencent qqAuthApi;

    /**
     * The same listener serves every Weibo authorization on this screen.
     */
    private WeiboLoginListener weiboListener = new WeiboLoginListener();

    /**
     * Consecutive phone-login failures; at 5, the next login click shows the wrong-password dialog
     * instead of a request.
     */
    int loginFailCount = 0;
    /**
     * Reset to 0 on each online login click; other classes in this package update it and
     * tokenIncorrect.
     */
    int tokenFailCount = 0;
    boolean tokenIncorrect = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Registered with AppState on each connectRongCloud call.
     */
    RongIMClient.ConnectCallback connectCallback = new RongConnectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        boolean isConnectionStatus = intent.getBooleanExtra("isConnectionStatus", false);
        if(isConnectionStatus){
            ActivityStack.getInstance().finishAllExcept(this);
        }
        settings = PrefsHelper.getDefaultInstance(this);
        // The QQ client and the Weibo AuthInfo are created before initViews binds the click
        // listeners that use them.
        qqAuthApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // The Weibo AuthInfo holds the app key, the OAuth redirect URL and a comma-separated list
        // of permission scopes.
        mSsoHandler = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        initViews();
        savedPhone = settings.getString("phone", "");
        phoneEdit.setText(savedPhone);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edit_login_phone_number);
        passwordEdit = (EditText) findViewById(R.id.edit_login_password);
        typeImage = (ImageView) findViewById(R.id.type_image);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPasswordText = (TextView) findViewById(R.id.tv_login_forget_password);
        gotoRegisterText = (TextView) findViewById(R.id.tv_login_goto_register);
        wrongPasswordDialog = (RelativeLayout) findViewById(R.id.layout_wrong_dialog);
        findPasswordButton = (Button) findViewById(R.id.btn_dialog_find_password);
        qqLoginView = findViewById(R.id.tv_login_qq);
        weixinLoginView = findViewById(R.id.tv_login_weixin);
        weiboLoginView = findViewById(R.id.tv_login_weibo);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadding_rl);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy_tv);
        conventionText  = (TextView) findViewById(R.id.convention_service_tv);
        clearAccountIcon = (ImageView) this.findViewById(R.id.iv_clear_account);
        clearAccountIcon.getBackground().setAlpha(100);
        clearPasswordIcon = (ImageView) this.findViewById(R.id.iv_clear_password);
        clearPasswordIcon.getBackground().setAlpha(100);
        bindListeners();
    }


    private void bindListeners() {
        loginButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        gotoRegisterText.setOnClickListener(this);
        findPasswordButton.setOnClickListener(this);
        qqLoginView.setOnClickListener(this);
        weixinLoginView.setOnClickListener(this);
        weiboLoginView.setOnClickListener(this);
        wrongPasswordDialog.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        clearAccountIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        typeImage.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        conventionText.setOnClickListener(this);
        loginButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordTextWatcher(this));

    }

    final void updateLoginButton() {
        // This screen requires a phone of exactly 11 characters, stricter than
        // BeautyLoginActivity, and a password of 6 to 20. Example: a 10-character phone keeps the
        // button disabled, whatever the password.
        if (phoneEdit.getText().length() != 11 || passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 20) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if (!RequestUtils.isNetworkConnected(LoginActivity.this)) {
                ToastUtil.show(getString(R.string.network_unconnected));
            } else {
                // After 5 failures in a row, the click shows the find-password dialog and resets
                // the count, so the next click sends a request again.
                if (loginFailCount == 5) {
                    loginFailCount = 0;
                    wrongPasswordDialog.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loginButton.setEnabled(false);
                    // The button stays disabled during the request; the callback decides when it
                    // comes back.
                    new AccountLoginRequest(phoneEdit.getText().toString(), passwordEdit.getText().toString(), new LoginResultCallback(this)).execute();
                }

                tokenFailCount = 0;
            }
        } else if (v.getId() == R.id.tv_login_forget_password) {
            FindPasswordActivity.start(LoginActivity.this, true);
        } else if (v.getId() == R.id.tv_login_goto_register) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        } else if (v.getId() == R.id.btn_dialog_find_password) {
            wrongPasswordDialog.setVisibility(View.GONE);
            FindPasswordActivity.start(LoginActivity.this, true);
        } else if (v.getId() == R.id.tv_login_qq) {
            // When the channel id is "22", the QQ app, checked by its package name, must be
            // installed before login starts; otherwise a toast asks the user to install it. Other
            // channels skip this check.
            if (ToastUtil.getChannelId().equals("22")) {
                if (ToastUtil.isAppInstalled(this, "com.tencent.mobileqq")) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The boolean from qqAuthApi.isSupportSSOLogin(this) picks which of the two calls runs. Both
                    // use scope "all" and report back to this IUiListener.
                    if (qqAuthApi.isSupportSSOLogin(LoginActivity.this)) {
                        qqAuthApi.login(LoginActivity.this, "all", this);
                    } else {
                        qqAuthApi.loginServerSide(LoginActivity.this, "all", this);
                    }
                } else {
                    ToastUtil.show(getString(R.string.first_install_qq));
                }
            } else {
                // The same choice between SSO and server-side login as above, without the install
                // check.
                loadingLayout.setVisibility(View.VISIBLE);
                if (qqAuthApi.isSupportSSOLogin(LoginActivity.this)) {
                    qqAuthApi.login(LoginActivity.this, "all", this);
                } else {
                    qqAuthApi.loginServerSide(LoginActivity.this, "all", this);
                }
            }
        } else if (v.getId() == R.id.tv_login_weixin) {
            // The overlay is shown only when WxLogin.login returns true; the result arrives later
            // in onResult under the same business id.
            if (WxLogin.login("hongyan_wx_login", LoginActivity.this)) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_login_weibo) {
            // The handler is built once, from the AuthInfo made in onCreate; if no handler can be
            // built, the click only shows the overlay.
            if (weiboAuthHandler == null) {
                if (mSsoHandler != null) {
                    weiboAuthHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(LoginActivity.this, mSsoHandler);
                }
            }
            if (weiboAuthHandler != null) {
                weiboAuthHandler.authorize(weiboListener);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.layout_wrong_dialog) {
            if (wrongPasswordDialog.getVisibility() == View.VISIBLE) {
                wrongPasswordDialog.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_clear_account) {
            phoneEdit.setText("");
        } else if (v.getId() == R.id.iv_clear_password) {
            passwordEdit.setText("");
        } else if (v.getId() == R.id.type_image) {
            // Switches to BeautyLoginActivity, whose type image leads back here; this screen is
            // not finished.
            BeautyLoginActivity.start(LoginActivity.this);

        //协议页面
        } else if (v.getId() == R.id.privacy_policy_tv) {
            // The privacy and convention pages open in WebviewActivity, at URLs built by
            // ApiConfig.
            WebviewActivity.start(LoginActivity.this, ApiConfig.buildUrl("article?id=1"));
        } else if (v.getId() == R.id.convention_service_tv) {
            WebviewActivity.start(LoginActivity.this, ApiConfig.buildUrl("article?id=3"));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the overlay, requests the live settings, then checks the stored profile. A birthday of
     * "0", an empty city, nickname or header, or a header URL containing default_header_user opens
     * RegisterInfoActivity; otherwise it connects to RongCloud. Example: birthday "0" with every
     * other field set still opens RegisterInfoActivity. Nothing happens while the activity is
     * finishing.
     */
    final void checkUserInfo() {
        if (!isFinishing()) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadSettings();
            String birthday = AccountManager.getInstance().getAccountInfo().getBirthday();
            String city = AccountManager.getInstance().getAccountInfo().getCity();
            String nickNames = AccountManager.getInstance().getAccountInfo().getNickname();
            String headerUrl = AccountManager.getInstance().getAccountInfo().getHeader();
            if (birthday.equals("0") || TextUtils.isEmpty(city) || TextUtils.isEmpty(nickNames) || TextUtils.isEmpty(headerUrl) || headerUrl.contains("default_header_user")) {
                startActivity(new Intent(LoginActivity.this, RegisterInfoActivity.class));
            } else {
                connectRongCloud();
            }
        }
    }

    void showError(String information) {
        if (!isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(information);
        }
    }

    /**
     * Reads the stored Rong token, makes connectCallback the app-wide callback in AppState, and
     * connects with the callback AppState returns; the log masks the token.
     */
    final void connectRongCloud() {
        String mToken = AccountManager.getInstance().getAccountInfo().getRong_token();
        AppLog.info("wll", "mToken========***");
        AppState.setConnectCallback(connectCallback);
        RongIM.connect(mToken, AppState.getConnectCallback());
    }

    /**
     * Requests a new Rong token, and LoginStringCallback receives the result.
     */
    final void requestUserDetails() {
        new RongTokenRequest(new LoginStringCallback(this)).execute();

    }

    @Override
    public void onBackPressed() {
        if (wrongPasswordDialog.getVisibility() == View.VISIBLE) {
            wrongPasswordDialog.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onComplete(Object response) {
        loadingLayout.setVisibility(View.VISIBLE);
        qqAccessToken = ((JSONObject) response).optString("access_token");
        saveQQToken((JSONObject) response);
        loginQQ();
    }

    @Override
    public void onError(UiError error) {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        loadingLayout.setVisibility(View.GONE);
        ToastUtil.show(getString(R.string.cancel));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadingLayout.setVisibility(View.GONE);
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                qqAuthApi.handleResultData(data, this);

            } else if (resultCode == RESULT_CANCELED) {
                ToastUtil.show(getString(R.string.cancel));
            }
        } else {
            if (weiboAuthHandler != null) {
                weiboAuthHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Stores the token only when access_token, expires_in and openid are all non-empty. A missing
     * key makes getString throw, the catch ignores the exception, and nothing is stored. It uses
     * the static qqAuthApi, so onCreate must have run first.
     */
    public static void saveQQToken(JSONObject jsonObject) {
        try {
            String accessToken = jsonObject.getString("access_token");
            String expireTime = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expireTime) && !TextUtils.isEmpty(openId)) {
                qqAuthApi.setAccessToken(accessToken, expireTime);
                qqAuthApi.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    //QQ登录
    public void loginQQ() {
        // Runs only when qqAuthApi exists and isSessionValid() returns true.
        if (qqAuthApi != null && qqAuthApi.isSessionValid() == true) {
            // QqLoginListener receives the profile; the request uses the QQToken now held by
            // qqAuthApi.
            QqLoginListener listener = new QqLoginListener(this);
            com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(this, qqAuthApi.getQQToken());
            userInfo.getUserInfo(listener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The key is consumed in both branches: a visible dialog is closed, otherwise the
                // activity finishes.
                if (wrongPasswordDialog.getVisibility() == View.VISIBLE) {
                    wrongPasswordDialog.setVisibility(View.GONE);
                } else {
                    this.finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onResult(String bizId, String state, String code, String errorInfo) {
        if ("hongyan_wx_login".equals(bizId)) {
            loadingLayout.setVisibility(View.VISIBLE);
            new WeixinLoginRequest(state, code, new LoginSuccessCallback(this)).execute();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the overlay whenever the screen stops, so it is not still shown on return.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the hint is saved in the view's tag and cleared; when focus is lost, it comes
        // back from the tag, which depends on focus having been gained first.
        if (v.getId() == R.id.edit_login_phone_number) {
            if (hasFocus) {
                String phoneHint = phoneEdit.getHint().toString();
                phoneEdit.setTag(phoneHint);
                phoneEdit.setHint("");
            } else {
                String phoneHint = phoneEdit.getTag().toString();
                phoneEdit.setHint(phoneHint);
            }
        } else if (v.getId() == R.id.edit_login_password) {
            if (hasFocus) {
                String passwordHint = passwordEdit.getHint().toString();
                passwordEdit.setTag(passwordHint);
                passwordEdit.setHint("");
            } else {
                String passwordHint = passwordEdit.getTag().toString();
                passwordEdit.setHint(passwordHint);
            }
        }
    }

    /**
     * Requests the live settings from LiveSettingApi with the "get" action; checkUserInfo calls
     * it.
     */
    private void loadSettings() {
        LiveSettingApi.requestLiveSetting("get");
    }


    /**
     * onComplete receives the authorized values, onCancel a cancel, and onWeiboException an error.
     */
    class WeiboLoginListener implements com.sina.weibo.sdk.auth.WeiboAuthListener {

        /**
         * Refers to the enclosing activity, so code holding this listener can reach it.
         */
        final LoginActivity activity = LoginActivity.this;

        /**
         * Private, so only LoginActivity creates the listener.
         */
        private WeiboLoginListener() {
        }

        @Override
        public void onComplete(Bundle values) {

            com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
            // Proceeds only when parsing yields a token and accessToken.isSessionValid() is true. The token is
            // saved through ShareHelper before the login request, which uses the bundle's uid.
            if (accessToken != null && accessToken.isSessionValid()) {
                ShareHelper.saveAccessToken(LoginActivity.this.getApplicationContext(), accessToken);
                String uid = values.getString("uid");
                new WeiboLoginRequest(uid, accessToken.getToken(), new NestedLoginCallback(this)).execute();
            }
        }


        @Override
        public void onCancel() {
            ToastUtil.show(LoginActivity.this.getString(R.string.cancel));
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
            // Prefixing "" turns a null message into the text "null" instead of passing null.
            ToastUtil.show("" + e.getMessage());
        }
    }


}
