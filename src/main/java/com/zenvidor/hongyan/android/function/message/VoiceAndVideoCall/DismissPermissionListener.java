/*
 * Dialog button handler for a refused call permission: it closes the dialog, reports the denial to
 * the call client, then finishes the call activity.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.DialogInterface;

import io.rong.calllib.RongCallClient;

class DismissPermissionListener implements DialogInterface.OnClickListener {
    final HYBaseCallActivity activity;

    DismissPermissionListener(HYBaseCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RongCallClient.getInstance().onPermissionDenied();
        activity.finish();
    }
}
