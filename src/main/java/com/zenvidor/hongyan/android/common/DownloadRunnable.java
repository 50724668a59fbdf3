/*
 * Worker-thread step that hands a prepared task to the download manager. It then posts
 * MSG_START_DOWNLOAD so the handler rechecks whether the file is complete.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

class DownloadRunnable implements Runnable {
    final UpdateHandler handler;
    final DownloadTask task;

    DownloadRunnable(UpdateHandler handler, DownloadTask task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void run() {
        DownloadManager.getInstance().download(task);
        // Sent only after download(task) returns, so the recheck follows the download call.
        handler.checker.handler.sendEmptyMessage(UpdateChecker.MSG_START_DOWNLOAD);
    }
}
