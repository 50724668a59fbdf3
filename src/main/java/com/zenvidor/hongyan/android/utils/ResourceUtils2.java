package com.zenvidor.hongyan.android.utils;

import com.zenvidor.hongyan.android.application.sfApplication;

/**
 * Resolves through the application context, so callers need no Activity.
 */
public class ResourceUtils2 {

    public static int getColorById(int resId) {
        return sfApplication.getContext().getResources().getColor(resId);
    }

    public static String getStringById(int resId) {
        return sfApplication.getContext().getResources().getString(resId);
    }
}
