/*
 * Splash screen that decides where the app goes next. onCreate shows a cover image URL cached in
 * preferences and asks the server for the cover with the cached id. On a first install it saves
 * the version code and opens the guide page. Otherwise it posts message 3 to LaunchHandler after 2
 * s and, when logged in, requests user info. goToLogin, checkVersionAndGo, loadSettings and
 * connectRongIm are package-visible and are not called inside this class. Pending handler messages
 * are dropped on finish or back.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.gift.GiftManager;
import com.zenvidor.hongyan.android.function.mine.setting.LiveSettingApi;
import com.zenvidor.hongyan.android.function.mine.request.UserInfoRequest;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.image.ImageLoader2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class LaunchPageActivity extends IActivity {

    ImageView launchImageView;
    PrefsHelper prefs;
    private Intent intent;
    private boolean isFirstComingApp = true;
    private String versionCode;
    boolean isLoggedIn = false;
    boolean hasJumped = false;
    boolean hasTimeout = false;
    private String launchImgUrl, launchImgId;
    /**
     * All messages for this handler are cleared in finish and onBackPressed, so none stays queued
     * after the screen goes away.
     */
    Handler handler = new LaunchHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is added, so the no-title and
        // fullscreen settings precede super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        intent = getIntent();
        setContentView(R.layout.launch_page_activity);
        // FLAG_TRANSLUCENT_NAVIGATION exists only from API 19, hence the guard.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        GiftManager.getInstance().refresh();
        StarBeautyManager.getInstance().loadAll();
        com.e.a.b_2.a(false);
        launchImageView = (ImageView) this.findViewById(R.id.launch_page_iv);
        prefs = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        isFirstComingApp = prefs.getBoolean("isFirstComingApp", true); // 软件卸载重装、第一次安装时默认为true（首次进入）

        launchImgUrl = prefs.getString("launchPageImgNetUrl", "");
        // The cached id defaults to "0" and is sent as the id parameter of the cover request. An
        // empty cached URL skips displayImage, so launchImageView keeps what the layout gives it.
        launchImgId = prefs.getString("launchPageImgNetId", "0");
        // The request goes out before the cached image is shown. CoverCallback is handed this
        // activity.
        requestCover();
        if (!TextUtils.isEmpty(launchImgUrl)) {
            ImageLoader2.getInstance().displayImage(launchImgUrl, launchImageView);
        }
        // The version code is saved now, so on a later launch checkVersionAndGo compares against
        // this install's code rather than the "0" default.
        if (isFirstComingApp) { //  软件卸载重装、第一次安装时默认为true
            String versionCode = Integer.toString(ToastUtil.getVersionCode());
            saveVersionCode(versionCode); // 首次安装时直接将版本号保存
            startGuidePage();
        } else {
            isLoggedIn = AccountManager.getInstance().isLoggedIn();
            handler.sendEmptyMessageDelayed(3, 2000);
            // User info is requested only when AccountManager reports a login; otherwise only the
            // delayed message is pending.
            if (isLoggedIn) {
                loadUserInfo();
            }
        }
    }

    private void saveVersionCode(String versionCode) {
        prefs.putString("versioncode", versionCode);
        prefs.commit();
    }

    private void startGuidePage() {
        Intent intent = new Intent(this, GuidePageActivity.class);
        startActivity(intent);
        finish();
    }

    final void goToLogin() {
        // Clears any pending message 2. finish below then clears every remaining message.
        handler.removeMessages(2);
        // The default role goes to LoginActivity and any other role to BeautyLoginActivity;
        // getMainClass makes the same split between the main screens.
        if (AccountManager.getInstance().isRoleDefault()) {
            LoginActivity.start(LaunchPageActivity.this);
        } else {
            BeautyLoginActivity.start(LaunchPageActivity.this);
        }
        finish();
    }

    private Class getMainClass() {
        return AccountManager.getInstance().isRoleDefault() ? MainActivity.class : BeautyMainActivity.class;
    }

    final void checkVersionAndGo() {
        String versionCode = Integer.toString(ToastUtil.getVersionCode());
        // The field receives the previously stored code (default "0"). The current code is then
        // saved before the comparison, so the next launch already sees it.
        this.versionCode = prefs.getString("versioncode", "0");
        saveVersionCode(versionCode);
        // Stored "12" with current 12 matches and opens the main screen directly. Stored "12" with
        // current 13 takes the upgrade branch.
        if (versionCode.equals(this.versionCode)) { // 当versionCode和原来保存的一样时，就直接进入主页面
            if (intent != null) {
                // Reusing the launch intent keeps its extras and data for the main screen; only
                // the target class changes.
                intent.setClass(this, getMainClass());
            } else {
                intent = new Intent(this, getMainClass());
            }
            startActivity(intent);
            finish();
        } else { // 当有新的版本时，进入主页面后加载新的引导页
            Intent moduleIntent = new Intent(this, getMainClass());
            Intent guideIntent = new Intent(this, GuidePageActivity.class);
            guideIntent.putExtra("isUpgradeApp", true); // 表示此次是升级应用
            // startActivities puts the last intent on top, so the guide shows first with the main
            // screen beneath it. isUpgradeApp tells the guide this launch follows an upgrade.
            startActivities(new Intent[]{moduleIntent, guideIntent});
            finish();
        }
    }

    private void requestCover() {
        new LauncherPageCoverRequest(launchImgId, new CoverCallback(this)).execute();
    }

    private void loadUserInfo() {
        new UserInfoRequest(new UserInfoCallback(this)).execute();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the callback that connectRongIm stored in AppState, which was built with this
        // activity.
        AppState.setConnectCallback((RongIMClient.ConnectCallback) null);
    }

    final void loadSettings() {
        LiveSettingApi.requestLiveSetting("get");
    }

    final void connectRongIm() {
        AppLog.log("wll", "connectRongIm=========");
        // The callback is stored before connecting so that AppState.getConnectCallback returns it
        // for the connect call. With a null token the callback stays set but no connection is
        // attempted.
        AppState.setConnectCallback(new ConnectCallback(this));
        String riToken = AccountManager.getInstance().getAccountInfo().getRong_token();
        if (riToken != null) {
            RongIM.connect(riToken, AppState.getConnectCallback());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears after super.finish, removing every pending message and callback so the delayed
        // message cannot reach a finished activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacksAndMessages(null);
    }
}
