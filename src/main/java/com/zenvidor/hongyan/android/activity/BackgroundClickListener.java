package com.zenvidor.hongyan.android.activity;

import android.content.DialogInterface;

/**
 * "后台下载": closes the update screen; the service goes on downloading.
 */
class BackgroundClickListener implements DialogInterface.OnClickListener {
    final ClientUpdateActivity activity;

    BackgroundClickListener(ClientUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
