/*
 * Builds an app-store view intent for this app's package and checks whether any installed activity
 * can handle it, so callers can test before starting it.
 */
package com.zenvidor.hongyan.android.function.mine.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUpgradeHelper {

    public static Intent getMarketIntent(Context context) {
        // The id is the running app's own package name, taken from the context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK allows the intent to be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // Flags 0 applies no extra filtering. An empty result means no activity would handle the
        // intent, so starting it would fail.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
