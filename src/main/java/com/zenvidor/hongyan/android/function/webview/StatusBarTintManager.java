package com.zenvidor.hongyan.android.function.webview;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Colours the status bar of the page screen, e.g. transparent while a video plays full screen.
 */
class StatusBarTintManager {
    private final Activity activity;

    StatusBarTintManager(Activity activity) {
        this.activity = activity;
    }

    void setStatusBarTintResource(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
