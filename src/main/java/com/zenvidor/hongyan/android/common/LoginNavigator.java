/*
 * Opens one of two login screens, chosen by the signed-in account's role. Each intent carries
 * FLAG_ACTIVITY_NEW_TASK so it can be started from a non-activity context. The connection variant
 * also marks the screen with an isConnectionStatus extra.
 */
package com.zenvidor.hongyan.android.common;

import android.content.Context;
import android.content.Intent;

import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.BeautyLoginActivity;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;

public class LoginNavigator {

    public static void startLogin(Context context) {
        // The default role goes to LoginActivity and any other role to BeautyLoginActivity.
        startLogin(context, AccountManager.getInstance().isRoleDefault());
    }
    /**
     * The flag is chosen by the caller; true opens LoginActivity and false BeautyLoginActivity.
     */
    public static void startLogin(Context context, boolean isLoginPage) {

        if (isLoginPage) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BeautyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startLoginWithConnection(Context context) {
        // Chooses by getRole() == 0 directly, so role 0 opens LoginActivity and every other value
        // BeautyLoginActivity.
        if (AccountManager.getInstance().getAccountInfo().getRole() == 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Extra set to true for the login screen to read; no other extras are added.
            intent.putExtra("isConnectionStatus",true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BeautyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("isConnectionStatus",true);
            context.startActivity(intent);
        }
    }
}
