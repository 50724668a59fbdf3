/*
 * Drives the host WebviewActivity's chrome from WebView events: page titles go to its action bar,
 * load progress goes to its progress bar, and custom views such as fullscreen video take the
 * WebView's place in the layout. customView and customViewCallback are set together in
 * onShowCustomView and cleared in onHideCustomView, so a hide does something only after a show has
 * stored a view.
 */
package com.zenvidor.hongyan.android.function.webview;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvidor.hongyan.android.R;

class FullscreenChromeClient extends WebChromeClient {
    /**
     * Host whose actionBar, progressBar, tintManager and webView fields this client reads and
     * changes directly.
     */
    final WebviewActivity activity;

    FullscreenChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    private View customView = null;
    private CustomViewCallback customViewCallback = null;

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.actionBar.setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any lower value shows it again if it was gone and sets it, so
        // 30 makes a gone bar visible at 30.
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        } else {
            if (activity.progressBar.getVisibility() == View.GONE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // If a callback is still held, the new view is not shown: the old custom view is reported
        // hidden, the callback is dropped, and the new view and callback are not stored.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        } else {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            activity.actionBar.setVisibility(View.GONE);
            if (activity.tintManager != null) {
                activity.tintManager.setStatusBarTintResource(R.color.transparent_no_color);
            }
            // The custom view goes into the WebView's own parent, so it takes the WebView's place
            // in the layout; onHideCustomView swaps them back.
            ViewGroup viewGroup = (ViewGroup) activity.webView.getParent();
            viewGroup.removeView(activity.webView);
            viewGroup.addView(view);
            customView = view;

            this.customViewCallback = callback;
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView != null) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            // Only a landscape request is turned back to portrait; any other requested orientation
            // is left alone.
            if (activity.getRequestedOrientation() ==
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (activity.tintManager != null) {
                activity.tintManager.setStatusBarTintResource(R.color.statusbar_bg);
            }
            activity.exitFullScreenMode();
            activity.actionBar.setVisibility(View.VISIBLE);
            // addView appends, so the WebView returns as the parent's last child rather than at
            // its earlier index.
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            viewGroup.addView(activity.webView);
            customView = null;
        }
    }
}
