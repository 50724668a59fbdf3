/*
 * A login screen that signs in with a phone number and a password, then connects to RongCloud IM
 * before it enters the app. A login click sends a LoginRequest, and its BeautyLoginCallback calls
 * back into updateLoginButton, showLoading or showError. showLoading calls connectRongCloud, and
 * the BeautyConnectCallback it registers may call loadUserInfo to get a new token and try again.
 * The package-private fields loadingLayout, loginFailCount, tokenFailCount and tokenIncorrect are
 * shared with those callbacks. onCreate binds the views through showLoadingDialog, and this must
 * happen before any listener or callback runs.
 */
package com.zenvidor.hongyan.android.function.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.RongTokenRequest;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.password.FindPasswordActivity;
import com.zenvidor.hongyan.android.function.account.request.LoginRequest;
import com.zenvidor.hongyan.android.function.mine.joinhongyan.JoinHongyanGuideActivity;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class BeautyLoginActivity extends IActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView forgetPasswordText;
    private TextView gotoRegisterText;
    private RelativeLayout wrongPasswordDialog;
    private Button findPasswordButton;
    /**
     * Package-private so the callback classes in this package can show and hide the loading
     * overlay.
     */
    RelativeLayout loadingLayout;
    private ImageView typeImage;
    private PrefsHelper settings;
    private String savedPhone;
    ImageView clearAccountIcon;
    ImageView clearPasswordIcon;
    private TextView privacyPolicyText;
    private TextView conventionText;

    /**
     * Counts consecutive failed LoginRequests: BeautyLoginCallback adds one on failure and sets it
     * to 0 on success. When it reaches 5, the next login click shows the wrong-password dialog
     * instead of sending a request, and it is set back to 0.
     */
    int loginFailCount = 0;
    /**
     * Token rejections since the last login click; BeautyConnectCallback allows at most 2 token
     * reloads based on it.
     */
    int tokenFailCount = 0;
    /**
     * Set by BeautyConnectCallback.onTokenIncorrect and cleared by its onError, which tells
     * onError that a token rejection came first.
     */
    boolean tokenIncorrect = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen start from a Context that is not an activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BeautyLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Created once per activity; connectRongCloud registers it with AppState before each connect.
     */
    RongIMClient.ConnectCallback connectCallback = new BeautyConnectCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_beauty);
        Intent intent = getIntent();
        // With isConnectionStatus true, every other activity on the ActivityStack is finished, so
        // this screen is the only one left.
        boolean isConnectionStatus = intent.getBooleanExtra("isConnectionStatus", false);
        if(isConnectionStatus){
            ActivityStack.getInstance().finishAllExcept(this);
        }
        settings = PrefsHelper.getDefaultInstance(this);
        // showLoadingDialog finds and binds the views, so it must run before phoneEdit is used
        // below.
        showLoadingDialog();
        // The saved phone number, or an empty string if none is saved, fills the field; this
        // setText also fires the PhoneTextWatcher added in bindListeners.
        savedPhone = settings.getString("phone", "");
        phoneEdit.setText(savedPhone);
    }

    private void showLoadingDialog() {
        phoneEdit = (EditText) findViewById(R.id.edit_login_phone_number);
        passwordEdit = (EditText) findViewById(R.id.edit_login_password);
        typeImage = (ImageView) findViewById(R.id.type_image);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPasswordText = (TextView) findViewById(R.id.tv_login_forget_password);
        gotoRegisterText = (TextView) findViewById(R.id.tv_login_goto_register);
        wrongPasswordDialog = (RelativeLayout) findViewById(R.id.layout_wrong_dialog);
        findPasswordButton = (Button) findViewById(R.id.btn_dialog_find_password);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadding_rl);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy_tv);
        conventionText = (TextView) findViewById(R.id.convention_service_tv);
        clearAccountIcon = (ImageView) this.findViewById(R.id.iv_clear_account);
        // An alpha of 100 out of 255 dims the background of each clear icon.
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
        phoneEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        clearAccountIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        typeImage.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        conventionText.setOnClickListener(this);
        // The button starts disabled; updateLoginButton enables it later.
        loginButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

    }

    /**
     * Login is enabled only for a non-empty phone and a password of 6 to 20 characters. Example:
     * phone "138" with the 5-character password "abc12" stays disabled; one more password
     * character enables it.
     */
    final void updateLoginButton() {
        if (phoneEdit.getText().length() <= 0 || passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 20) {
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
            if (!RequestUtils.isNetworkConnected(BeautyLoginActivity.this)) {
                ToastUtil.show(getString(R.string.network_unconnected));
            } else {
                // After 5 failures in a row, the click shows the find-password dialog and resets
                // the count, so the click after that sends a request again.
                if (loginFailCount == 5) {
                    loginFailCount = 0;
                    wrongPasswordDialog.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Disabled while the request runs so it cannot be sent twice;
                    // BeautyLoginCallback checks it again through updateLoginButton.
                    loginButton.setEnabled(false);
                    new LoginRequest(phoneEdit.getText().toString(), passwordEdit.getText().toString(), new BeautyLoginCallback(this)).execute();
                }

                // Each online click gives BeautyConnectCallback a fresh token-reload budget, even
                // when the dialog is shown instead of a request.
                tokenFailCount = 0;
            }
        } else if (v.getId() == R.id.tv_login_forget_password) {
            FindPasswordActivity.start(BeautyLoginActivity.this, false);
        } else if (v.getId() == R.id.tv_login_goto_register) {
            JoinHongyanGuideActivity.launch(BeautyLoginActivity.this);
        } else if (v.getId() == R.id.btn_dialog_find_password) {
            wrongPasswordDialog.setVisibility(View.GONE);
            FindPasswordActivity.start(BeautyLoginActivity.this, false);
        } else if (v.getId() == R.id.layout_wrong_dialog) {
            if (wrongPasswordDialog.getVisibility() == View.VISIBLE) {
                wrongPasswordDialog.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_clear_account) {
            phoneEdit.setText("");
        } else if (v.getId() == R.id.iv_clear_password) {
            passwordEdit.setText("");
        } else if (v.getId() == R.id.type_image) {
            // Switches to LoginActivity, whose own type image leads back here; this screen is not
            // finished.
            LoginActivity.start(BeautyLoginActivity.this);

            //协议页面
        } else if (v.getId() == R.id.privacy_policy_tv) {
            WebviewActivity.start(BeautyLoginActivity.this, ApiConfig.buildUrl("article?id=1"));
        } else if (v.getId() == R.id.convention_service_tv) {
            WebviewActivity.start(BeautyLoginActivity.this, ApiConfig.buildUrl("article?id=3"));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called after a successful LoginRequest; while the activity is finishing, the overlay and the
     * connect are both skipped.
     */
    final void showLoading() {
        if (!isFinishing()) {
            loadingLayout.setVisibility(View.VISIBLE);
            connectRongCloud();
        }
    }

    /**
     * Hides the overlay and shows the message, unless the activity is finishing.
     */
    void showError(String information) {
        if (!isFinishing()) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(information);
        }
    }

    /**
     * Reads the Rong token stored in AccountManager, makes connectCallback the app-wide callback
     * in AppState, then connects with the callback AppState returns. The log line masks the token.
     */
    final void connectRongCloud() {
        String mToken = AccountManager.getInstance().getAccountInfo().getRong_token();
        AppLog.info("wll", "mToken========***");
        AppState.setConnectCallback(connectCallback);
        RongIM.connect(mToken, AppState.getConnectCallback());
    }

    /**
     * Requests a fresh Rong token, and BeautyRongTokenCallback receives the result;
     * BeautyConnectCallback.onTokenIncorrect calls this for the first two rejections.
     */
    final void loadUserInfo() {
        new RongTokenRequest(new BeautyRongTokenCallback(this)).execute();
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
    protected void onDestroy() {
        super.onDestroy();
        sfApplication.unregisterSubscriber(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes a visible wrong-password dialog, else finishes the activity directly; it
            // consumes the event either way.
            case KeyEvent.KEYCODE_BACK:
                if (wrongPasswordDialog.getVisibility() == View.VISIBLE) {
                    wrongPasswordDialog.setVisibility(View.GONE);
                    return true;
                }
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the overlay whenever the screen stops, so it is not still shown when the user
        // comes back.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the hint is saved in the view's tag and cleared; when focus is lost, the hint
        // comes back from the tag. Restoring the hint depends on focus having been gained first,
        // since that is when the tag is set.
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

}
