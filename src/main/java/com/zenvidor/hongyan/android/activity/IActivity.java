/*
 * Base activity for the app's screens. Each instance registers itself with sfApplication and
 * ActivityStack in onCreate and unregisters in onDestroy. onSaveInstanceState marks the state
 * bundle so that a later recreate from it can be detected. When an instance is rebuilt from such a
 * bundle, it sends a logout request before the normal setup, unless it is the login, register,
 * register-info, find-password or beauty-login screen. A Rong kick-off event sends the same
 * request, while a ban event clears the account locally and opens login.
 */
package com.zenvidor.hongyan.android.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.WindowManager;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.LoadingDialog;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.account.password.FindPasswordActivity;
import com.zenvidor.hongyan.android.function.account.register.RegisterActivity;
import com.zenvidor.hongyan.android.function.account.register.RegisterInfoActivity;
import com.zenvidor.hongyan.android.function.message.provide.BanaccountMessage;
import com.zenvidor.hongyan.android.function.mine.setting.request.LogoutRequest;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import io.rong.imlib.RongIMClient;

public class IActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only a recreate from saved state reaches this block. The onSaveInstanceState below
        // always writes true, so any restored instance of a non-account screen sends a logout
        // request. The check runs before super.onCreate, so logout starts before the activity is
        // registered.
        if (savedInstanceState != null) {
            boolean isDestory = savedInstanceState.getBoolean("isDestory", false);
            AppLog.log("wll", "isDestory=========" + isDestory);
            // getClass compares the exact runtime class, so a subclass of one of these account
            // screens is not exempted.
            if (isDestory
                    && getClass() != LoginActivity.class
                    && getClass() != RegisterActivity.class
                    && getClass() != RegisterInfoActivity.class
                    && getClass() != FindPasswordActivity.class
                    && getClass() != BeautyLoginActivity.class) {
                logout();
            }
        }
        super.onCreate(savedInstanceState);
        sfApplication.addActivity(this);
        ActivityStack.getInstance().add(this);
    }

    public void logout() {
        // Only starts the request. Unlike the ban handler, no local account state is cleared in
        // this method.
        new LogoutRequest(new LogoutListener(this))
                .execute();
    }

    /**
     * Event bus callback on the main thread. A ban clears the account locally with logout and
     * opens the login screen; it sends no LogoutRequest.
     */
    public void onEventMainThread(BanaccountMessage message) {
        AccountManager.getInstance().logout();
        LoginNavigator.startLogin(this);
        ToastUtil.show(getResources().getString(R.string.str_fenghao));
    }

    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Only KICKED_OFFLINE_BY_OTHER_CLIENT leads to logout; every other connection status is
        // ignored.
        if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            logout();
        }
    }

    /**
     * @Description 显示Loading
     */
    private void showLoadingDialog() {
        AppLog.log("wll", "isFisish========" + this.isFinishing() + ";;;this====" + this.getClass().getSimpleName());
        // Skipped while the activity is finishing; loadingDialog then keeps its previous value.
        if (!this.isFinishing()) {
            loadingDialog = new LoadingDialog(this, R.style.ShutUpStyle);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Neither back nor a touch outside dismisses it, so only an explicit dismiss closes
            // it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // Resizes the dialog to 90% of the display width once it is showing.
            setDialogWidth(loadingDialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        AppLog.log("wll", "onSaveInstanceState=========");
        // Read back in onCreate of the recreated instance, where it triggers the logout check.
        savedInstanceState.putBoolean("isDestory", true);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which normally finishes the activity; onDestroy removes it from the
        // stack again.
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.b_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.b_2.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the two registrations made in onCreate.
        sfApplication.removeActivity(this);
        ActivityStack.getInstance().remove(this);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    public void finishAllActivities() {
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void setDialogWidth(Dialog dialog) {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // On a 1080-pixel-wide display, 1080 × 0.9 = 972.0 and the cast gives 972; a 1081-pixel
        // display gives 972.9, truncated to 972.
        p.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p);
    }
}
