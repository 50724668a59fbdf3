/*
 * Dialog button handler that opens the system details page for this app, where permissions can be
 * granted by hand.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class OpenSettingsListener implements DialogInterface.OnClickListener {
    final HYBaseCallActivity activity;

    OpenSettingsListener(HYBaseCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        // Started for result with code 100, so the activity hears back when the user returns.
        activity.startActivityForResult(intent, 100);
    }
}
