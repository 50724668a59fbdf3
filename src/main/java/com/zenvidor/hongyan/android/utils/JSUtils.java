package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The object pages reach as window.HYApp.
 */
public class JSUtils {

    public static void addToWebView(Activity activity, WebView webView) {
        webView.addJavascriptInterface(new JSUtils(), "HYApp");
    }
}
