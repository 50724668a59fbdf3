/*
 * Routes link loads through the host activity: plain http URLs are first checked for their status
 * code, and the title of a finished page replaces the action bar title when it is not empty.
 */
package com.zenvidor.hongyan.android.function.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageViewClient extends WebViewClient {
    final WebviewActivity activity;

    PageViewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://")) {
            int statusCode = activity.fetchStatusCode(url);
            if (statusCode >= 400) {
                view.stopLoading();
            } else {
                view.loadUrl(url);
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!TextUtils.isEmpty(view.getTitle())) {
            activity.actionBar.setTitle(view.getTitle());
        }
    }
}
