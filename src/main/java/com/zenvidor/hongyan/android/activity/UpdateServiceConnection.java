/*
 * Service connection for the update screen's binding to ClientUpdateService. It stores the
 * service's download manager in the screen's downloader field and attaches the screen's download
 * listener to it.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenvidor.hongyan.android.downloader.core.ClientUpdateService;

/**
 * Once bound, the update screen follows the service's downloads; a package finished before that
 * is installed at once.
 */
class UpdateServiceConnection implements ServiceConnection {
    final ClientUpdateActivity activity;

    UpdateServiceConnection(ClientUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.downloader = ((ClientUpdateService.LocalBinder) service).getDownloadManager();
        activity.downloader.addListener(activity.downloadListener);
        // The complete message is posted right away; UpdateHandler ignores it unless the package
        // is already downloaded.
        activity.handler.sendEmptyMessage(UpdateHandler.MSG_COMPLETE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing downloader makes the cancel button skip its pause step.
        activity.downloader = null;
    }
}
