/*
 * Dialog button handler. Whichever button it is attached to, it reports the permission as denied
 * to RongCallClient and then finishes the call activity.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.content.DialogInterface;

import io.rong.calllib.RongCallClient;

class CancelPermissionListener implements DialogInterface.OnClickListener {
    final HYBaseCallActivity activity;

    CancelPermissionListener(HYBaseCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RongCallClient.getInstance().onPermissionDenied();
        activity.finish();
    }
}
