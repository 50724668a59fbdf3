package com.zenvidor.hongyan.android.utils;

import android.app.Activity;
import android.content.Intent;

public class AppUtils {

    /**
     * Opens the home screen, leaving the app in the background.
     */
    public static void goToHomeScreen(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
