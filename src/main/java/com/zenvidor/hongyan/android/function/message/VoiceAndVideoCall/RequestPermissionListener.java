/*
 * Dialog button handler that requests the permissions it was given again, with code 100.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.annotation.TargetApi;
import android.content.DialogInterface;

import java.util.List;

class RequestPermissionListener implements DialogInterface.OnClickListener {
    final HYBaseCallActivity activity;
    final List<String> permissions;

    RequestPermissionListener(HYBaseCallActivity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * requestPermissions exists only from API 23, and the annotation only silences lint, so this
     * must run on Android 6.0 or later.
     */
    @TargetApi(23)
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(permissions.toArray(new String[permissions.size()]), 100);
    }
}
