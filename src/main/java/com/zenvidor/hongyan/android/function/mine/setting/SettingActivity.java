/*
 * Builds the settings screen and routes every row tap through one onClick switch on view id.
 * onCreate lays out the views, then requests the latest app version and, for the default role, the
 * account bind status. The version reply arrives in AppVersionCallback, which stores appVersion
 * and calls showAppVersion. That method shows the new-version icon and starts CacheSizeTask on a
 * worker thread, whose result reaches the label through cacheHandler. Package-visible fields such
 * as appVersion, cacheSize, cacheSizeText and cacheHandler are shared with those helper classes.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ClientUpdateActivity;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.UserFeedbackActivity;
import com.zenvidor.hongyan.android.function.mine.bean.AppScore;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.zenvidor.hongyan.android.function.mine.helper.AppUpgradeHelper;
import com.zenvidor.hongyan.android.function.mine.request.AccountBindStatusRequest;
import com.zenvidor.hongyan.android.function.mine.request.AppVersionRequest;
import com.zenvidor.hongyan.android.function.mine.setting.request.LogoutRequest;
import com.zenvidor.hongyan.android.function.mine.setting.request.UrlRequest;
import com.zenvidor.hongyan.android.function.mine.setting.about.AboutActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.AccountSafeActivity;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.EditPasswodActivity;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.file.FileUtils;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.stats.agent.Analytics;

import java.io.File;

public class SettingActivity extends SystemBarTintActivity implements View.OnClickListener {
    private TextView updateTitleText;
    private RelativeLayout accountLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout appGradeLayout;
    private RelativeLayout appVersionLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout loginLogoutLayout;
    private RelativeLayout cleanCacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout modifyPwdLayout;
    private RelativeLayout appUpgradeDialogLayout;
    private TextView loginLogoutText;
    private TextView versionText;
    private TextView appVersionText;
    private String updateContent;
    private ImageView newVersionIcon;
    private TextView updateContentText;
    /**
     * Written by CacheSizeHandler and blanked by CleanCacheConfirmListener after clearing.
     */
    TextView cacheSizeText;
    private Button downloadButton;
    /**
     * Null until a version reply succeeds. While it is null, the version row only shows a toast
     * and the download button does nothing; once it is set, showAppVersion shows the new-version
     * icon.
     */
    AppVersionBean appVersion = null;
    /**
     * Written on the CacheSizeTask worker thread and read on the main thread in CacheSizeHandler
     * after the empty message arrives.
     */
    String cacheSize;
    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage may touch views.
     */
    Handler cacheHandler = new CacheSizeHandler(this);
    /**
     * Static application context set in initViews and used by CacheSizeTask and
     * CleanCacheConfirmListener, which reach it through the class rather than the instance.
     */
    static Context appContext;
    private Activity activity;
    private TextView accountSafeTipText;
    private AppScore appScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initViews runs before loadData because the request callbacks write to views it looks up.
        initViews();
        loadData();
    }

    private void initViews() {
        activity = this;
        appContext = getApplicationContext();
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_setting);
        titleBar.setOnBackClickListener(new BackClickListener(this));

        accountLayout = (RelativeLayout) findViewById(R.id.ly_account);
        noticeLayout = (RelativeLayout) findViewById(R.id.ly_notice);
        appGradeLayout = (RelativeLayout) findViewById(R.id.ly_appgrade);
        appVersionLayout = (RelativeLayout) findViewById(R.id.ly_appversion);
        feedbackLayout = (RelativeLayout) findViewById(R.id.ly_feedback);
        loginLogoutLayout = (RelativeLayout) findViewById(R.id.ly_login_logout);
        appUpgradeDialogLayout = (RelativeLayout) findViewById(R.id.ly_appupgrade_dialog);
        loginLogoutText = (TextView) findViewById(R.id.tv_login_logout);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.ly_cleanCache);
        aboutLayout = (RelativeLayout) findViewById(R.id.ly_about);
        modifyPwdLayout = (RelativeLayout) findViewById(R.id.ly_modify_pwd);

        aboutLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
        appUpgradeDialogLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        appGradeLayout.setOnClickListener(this);
        appVersionLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        loginLogoutLayout.setOnClickListener(this);
        modifyPwdLayout.setOnClickListener(this);

        // The label reflects the login state at creation; nothing in this class sets it again.
        if (!AccountManager.getInstance().isLoggedIn()) {
            loginLogoutText.setText(getString(R.string.str_login));
        } else {
            loginLogoutText.setText(getString(R.string.str_setting_logout));
        }
        versionText = (TextView) findViewById(R.id.tv_version);
        updateTitleText = (TextView) findViewById(R.id.tv_updatetitle);
        updateContentText = (TextView) findViewById(R.id.tv_updatecontent);
        appVersionText = (TextView) findViewById(R.id.tv_setting_appversion);
        downloadButton = (Button) findViewById(R.id.btn_downloadapp);
        newVersionIcon = (ImageView) findViewById(R.id.iv_newversion);
        cacheSizeText = (TextView) findViewById(R.id.tv_cacheSize);
        downloadButton.setOnClickListener(this);

        accountSafeTipText = (TextView) findViewById(R.id.tv_tips_accountsafe);
        // Default-role accounts get the account-safety row and lose the password row; every other
        // role gets the opposite.
        if(AccountManager.getInstance().isRoleDefault()){
            modifyPwdLayout.setVisibility(View.GONE);
        }else {
            accountLayout.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        requestAppVersion();
        // Bind status is fetched only for the default role, the only one whose account row stays
        // visible.
        if (AccountManager.getInstance().isRoleDefault()) {
            requestAccountBindStatus();
        }
    }

    private void requestAppVersion() {
        new AppVersionRequest(new AppVersionCallback(this)).execute();
    }

    private void requestAccountBindStatus() {
        // No callback is passed; the only handler for a UserAccountBindStatusBean in this class is
        // onEventMainThread.
        new AccountBindStatusRequest(ApiConfig.buildUrl("useraccountbindstatus")).execute();
    }

    /**
     * Called by AppVersionCallback after a successful version reply, so the cache-size calculation
     * started below runs only once that request succeeds.
     */
    final void showAppVersion() {
        if (appVersion != null) {
            newVersionIcon.setVisibility(View.VISIBLE);
            // A null update text keeps the previous updateContent, which the upgrade panel shows
            // as empty if it was never set.
            if (appVersion.getUpdate_content() != null) {
                updateContent = appVersion.getUpdate_content();
            }
        } else {
            newVersionIcon.setVisibility(View.GONE);
        }
        // The label shows the installed version name from ToastUtil, not the server's version.
        String verText = getString(R.string.str_hongyan_version) + ToastUtil.getVersionName();
        appVersionText.setText(verText);
        // Folder sizes are summed off the main thread; CacheSizeTask hands the result back through
        // cacheHandler.
        Thread calcCacheSizeThread = new Thread(new CacheSizeTask(this));
        calcCacheSizeThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_account:
                Analytics.onEvent(activity, "my_setting_account");
                startActivity(new Intent(activity, AccountSafeActivity.class));
                break;
            case R.id.ly_notice:
                Analytics.onEvent(activity, "my_setting_tongzhi");
                Intent intent = new Intent(activity, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_appgrade:
                // Opens an app-store page when some app can handle the market intent. Otherwise
                // the score URL is fetched and AppScoreCallback opens it in the in-app web view.
                Intent appStoreIntent = AppUpgradeHelper.getMarketIntent(this);
                if (AppUpgradeHelper.isIntentAvailable(this, appStoreIntent)) {
                    startActivity(appStoreIntent);
                } else {
                    new UrlRequest(ApiConfig.buildUrl("app/score"), new AppScoreCallback(this)).execute();
                }
                break;
            case R.id.ly_feedback:
                intent = new Intent(activity, UserFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_modify_pwd:
                intent = new Intent(activity, EditPasswodActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_appversion:
                // Without version data the row shows the version_tag toast and the upgrade panel
                // stays hidden.
                if (appVersion == null) {
                    ToastUtil.show(getResources().getString(R.string.version_tag));
                    return;
                }

                // The panel title uses the server's version name, unlike the row label set in
                // showAppVersion.
                versionText.setText(getString(R.string.str_hongyan_version) + appVersion.getVersion_name());
                updateContentText.setText(updateContent != null ? updateContent : "");
                appUpgradeDialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ly_cleanCache:
                // A new dialog is built on every tap; both listeners receive it so they can
                // dismiss it.
                final CommonDialog cleanCacheDialog = new CommonDialog(this);
                cleanCacheDialog.hideTitle();
                cleanCacheDialog.showMessageArea();
                cleanCacheDialog.setDescription(getResources().getString(R.string.str_cleancache));
                cleanCacheDialog.setCancelText(getResources().getString(R.string.str_dialog_cancle));
                cleanCacheDialog.getCancelButton().setBackgroundResource(R.drawable.user_edit_button_cancel_shape);
                cleanCacheDialog.getCancelButton().setTextColor(getResources().getColor(R.color.main_text_black_color));
                cleanCacheDialog.setOkText(getResources().getString(R.string.str_dialog_ok));
                cleanCacheDialog.getConfirmButton().setTextColor(getResources().getColor(R.color.white));
                cleanCacheDialog.getConfirmButton().setBackgroundColor(getResources().getColor(R.color.title_bar_background));
                cleanCacheDialog.setOkListener(new CleanCacheConfirmListener(this, cleanCacheDialog));
                cleanCacheDialog.setCancelListener(new CleanCacheCancelListener(this, cleanCacheDialog));
                cleanCacheDialog.show();
                break;
            case R.id.ly_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_login_logout:
                // A logged-out user is sent to login. Otherwise the server logout is sent, and
                // LogoutCallback logs out locally whatever the reply.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginNavigator.startLoginWithConnection(this);
                    break;
                }
                LogoutRequest request = new LogoutRequest(new LogoutCallback(this));
                request.execute();
                break;
            case R.id.ly_appupgrade_dialog:
                // Tapping anywhere on the panel closes it.
                appUpgradeDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_downloadapp:
                // Installs a finished download; otherwise it starts or joins a download and opens
                // ClientUpdateActivity. Nothing happens without version data or an available SD
                // card.
                if (appVersion != null) {
                    String downloadUrl = appVersion.getDownload();
                    String name = getString(R.string.app_name) + getString(R.string.str_version_update);
                    if (FileUtils.isSdCardAvailable()) {
                        DownloadTask task = DownloadManager.getInstance().getTask(downloadUrl);
                        if (task != null) {
                            File file = new File(task.getFileDirectory(), task.getFileName());
                            // A task counts as complete only when it is finished and its file is
                            // at least the recorded size. For example, a recorded size of
                            // 10,000,000 bytes with a 6,000,000-byte file removes the task and
                            // downloads again.
                            if (task.isFinished() && file.length() >= task.getSize()) {
                                ToastUtil.installApk(activity, file.getAbsolutePath());
                                return;
                            } else {
                                DownloadManager.getInstance().removeTask(task);
                            }
                        }
                        ToastUtils.showShortToast(getString(R.string.str_update_loadding));
                        // A new download service request is sent only when this URL is not already
                        // downloading, but the progress screen opens either way.
                        if (!DownloadManager.getInstance().isDownloading(downloadUrl)) {
                            // The target is a download folder under ToastUtil's download
                            // directory.
                            String sdFilePath = new File(ToastUtil.getDownloadDir(this.getBaseContext()), "/download").getAbsolutePath();
                            DownloadTask task_new = new DownloadTask(downloadUrl, null, name, sdFilePath, downloadUrl);
                            task_new.setMirrorUrl("clientupdate");
                            Intent service = new Intent();
                            // Pins the action to this app's package; Android 5.0 and later reject
                            // implicit intents passed to startService.
                            service.setPackage(activity.getPackageName());
                            service.setAction("com.zenvidor.hongyan.android.downloader.clientupdate");
                            // The task travels as the data extra, so DownloadTask must be
                            // Serializable or Parcelable.
                            service.putExtra("data", task_new);
                            activity.startService(service);
                        }
                        intent = new Intent(activity, ClientUpdateActivity.class);
                        intent.putExtra("name", name);
                        intent.putExtra("url", downloadUrl);
                        activity.startActivity(intent);
                        appUpgradeDialogLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the local account before opening login; LogoutCallback calls this on both server
     * success and failure.
     */
    public final void logout() {
        AccountManager.getInstance().logout();
        LoginNavigator.startLoginWithConnection(this);
    }

    /**
     * Handles the score event; unsuccessful events are ignored and keep the previous appScore.
     */
    public void onEventMainThread(AppScore event) {
        if (event.isSuccess) {
            appScore = event;
        }
    }

    public void onEventMainThread(UserAccountBindStatusBean event) {
        if (event.isSuccess) {
            // A mobile flag of 1 hides the account-safety tip; any other value leaves it as laid
            // out.
            if (event.getMobile() == 1) {
                accountSafeTipText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the application's subscribers once the screen is
        // destroyed.
        sfApplication.unregisterSubscriber(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the upgrade panel first when it is showing
        if (keyCode == KeyEvent.KEYCODE_BACK && appUpgradeDialogLayout.getVisibility() == View.VISIBLE) {
            appUpgradeDialogLayout.setVisibility(View.GONE);
            // Returning true consumes Back, so the activity is not finished while the panel was
            // open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
