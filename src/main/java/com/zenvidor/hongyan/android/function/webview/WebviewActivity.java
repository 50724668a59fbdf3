/*
 * Hosts a WebView for a URL passed through the intent. start and startWithShare append the
 * account's uid and pack the extras. initViews configures the WebView and hands it to
 * FullscreenChromeClient and PageViewClient, which reach back into the package-visible fields
 * below. Back presses walk the WebView history before the activity finishes, and fetchStatusCode
 * serves PageViewClient's check of http links.
 */
package com.zenvidor.hongyan.android.function.webview;

import org.apache.http.client.methods.HttpGet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.share.ShareBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.JSUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebviewActivity extends SystemBarTintActivity implements View.OnClickListener {
    /**
     * Package-visible so the chrome, page and share helpers can read and change these views and
     * the share data.
     */
    WebView webView;
    StatusBarTintManager tintManager = new StatusBarTintManager(this);
    SimpleActionBar actionBar;
    ProgressBar progressBar;
    /**
     * Set only when the intent carried share data; ShareClickListener checks it for null.
     */
    ShareBean shareBean ;

    private ProgressBar loadingBar;
    private TextView noNetworkView;
    private WebSettings webSettings;

    public static void start(Context context, String url) {
        startWithShare(context, url, null);
    }

    public static void startWithShare(Context context, String url, ShareBean shareBean) {
        Intent it = new Intent();
        // NEW_TASK lets callers start this activity from a non-activity context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setClass(context, WebviewActivity.class);

        // Role 1 uses the key beauty_uid and any other role uses uid; the parameter is added only
        // when the URL does not already contain the key plus '='. With role 0 and a URL whose
        // query already has beauty_uid=, the text uid= is present, so nothing is appended.
        String uidKey = AccountManager.getInstance().getAccountInfo().getRole() == 1 ?
                "beauty_uid" : "uid";
        if (!url.contains(uidKey + "=")) {
            Map<String, String> params = new HashMap<>();
            params.put(uidKey, AccountManager.getInstance().getAccountInfo().getUid());
            url = RequestUtils.appendQueryParams(url, params);
        }


        it.putExtra("activity_url", url);
        // Share data is passed only when it has a non-empty title, so the share button appears
        // only for such data.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getTitle())) {
            it.putExtra("activity_sharedata", shareBean);
        }
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setOnBackClickListener(this);
        actionBar.setTitle("");

        webView = (WebView) findViewById(R.id.webview);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        noNetworkView = (TextView) findViewById(R.id.no_network);

        // When offline, the page is not loaded and neither client is attached, so progressBar and
        // webSettings stay null for the life of the activity; onDestroy checks webSettings for
        // that reason.
        if (!RequestUtils.isNetworkConnected(this)) {
            loadingBar.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            disableAccessibilityWorkaround();
            webSettings = webView.getSettings();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setAllowFileAccess(true);
            webSettings.setSavePassword(false);
            webSettings.setSaveFormData(false);
            webSettings.setJavaScriptEnabled(true);
            JSUtils.addToWebView(this, webView);

            // The progress bar is looked up only in this branch, and FullscreenChromeClient, the
            // only code shown using it, is also attached only here.
            progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

            webSettings.setSupportZoom(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setLoadWithOverviewMode(true);

            /* 设置Local Storage及数据库目录 */
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDatabasePath(StoragePaths.Paths.webViewDbDir);
            /* 设置缓存策略为默认模式 */
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // 设置布局算法，自适应内容大小
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // The app's version name is appended to the stock user agent as " HYApp/" followed by
            // the version.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " HYApp/" + ToastUtil.getVersionName());

            Intent it = getIntent();
            String activityUrl = it.getStringExtra("activity_url");
            webView.loadUrl(activityUrl);

            // A share button is added only when the extra deserializes to a non-null bean; its
            // clicks go to ShareClickListener.
            if (it.hasExtra("activity_sharedata")) {
                shareBean = (ShareBean) it.getSerializableExtra("activity_sharedata");

                if (shareBean != null) {
                    actionBar.addMenuItem(R.drawable.ic_share, R.id.share);
                    actionBar.setOnMenuItemClickListener(new ShareClickListener(this));
                }
            }

            webView.setWebChromeClient(new FullscreenChromeClient(this));
            webView.setWebViewClient(new PageViewClient(this));
        }
    }

    // API 17 上通过反射关闭辅助功能服务的状态
    private void disableAccessibilityWorkaround() {
        // Runs only on API 17; any exception from the reflective call, including a missing
        // setState method, is swallowed and the page still loads.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Context context = getBaseContext();
            if (context != null) {
                try {
                    AccessibilityManager manager =
                            (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (manager.isEnabled()) {
                        Method setState = manager.getClass().getDeclaredMethod("setState", int.class);
                        setState.setAccessible(true);
                        setState.invoke(manager, 0);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    final void exitFullScreenMode() {
        // Reverses the FLAG_FULLSCREEN that onShowCustomView set by clearing the bit in the window
        // attributes and reapplying them, then also clears FLAG_LAYOUT_NO_LIMITS.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                // The action bar's back icon follows the same rule as the hardware back key:
                // WebView history first, then finish.
                goBackOrFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView pauses processing such as animations and
        // geolocation while the activity is paused.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    protected void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    // 同步请求该地址并返回 HTTP 状态码，失败时返回 -1
    int fetchStatusCode(String url) {
        // Each call builds and shuts down its own client, so no connection is reused between
        // checks; any Throwable, including one from a malformed URL, leaves the result at -1.
        int statusCode = -1;
        org.apache.http.impl.client.DefaultHttpClient client = null;
        try {
            HttpGet get = new HttpGet(url);
            client = new org.apache.http.impl.client.DefaultHttpClient();
            statusCode = client.execute(get).getStatusLine().getStatusCode();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return statusCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView can go back; otherwise the default back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
        super.onDestroy();
    }
}
