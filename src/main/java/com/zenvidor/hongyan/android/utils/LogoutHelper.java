package com.zenvidor.hongyan.android.utils;

import android.app.Activity;

import com.zenvidor.hongyan.android.common.LoginNavigator;
import com.zenvidor.hongyan.android.function.account.AccountManager;

public class LogoutHelper {

    /**
     * Clears the account on this device and opens the login screen.
     */
    public static void logout(Activity activity) {
        AccountManager.getInstance().logout();
        LoginNavigator.startLoginWithConnection(activity);
    }
}
