/*
 * Handles one dialog button on the update screen. It reads the screen's url and downloader fields
 * and removes that url's download task unless the manager reports the file as already downloaded.
 * It then finishes the screen.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.DialogInterface;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

/**
 * "取消": drops the unfinished download and its file, and closes the update screen.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final ClientUpdateActivity activity;

    CancelClickListener(ClientUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadTask task = DownloadManager.getInstance().getTask(activity.url);
        if (task != null && !DownloadManager.getInstance().checkDownloaded(activity.url)) {
            if (activity.downloader != null) {
                // The pause step runs only while the service is bound, because downloader is null
                // before binding and after a disconnect; removal still goes ahead without it.
                activity.downloader.pauseTask(task);
            }
            DownloadManager.getInstance().removeTask(task);
        }
        activity.finish();
    }
}
