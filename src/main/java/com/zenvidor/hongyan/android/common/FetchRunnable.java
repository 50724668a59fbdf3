/*
 * Worker-thread step that gets a DownloadTask for the update URL from the download manager and
 * posts it to the checker's handler as MSG_FILE_READY. The handler then installs, downloads, or,
 * for a null task, moves on to the download check.
 */
package com.zenvidor.hongyan.android.common;

import android.os.Message;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

class FetchRunnable implements Runnable {
    final DownloadClickListener parent;
    final String url;

    FetchRunnable(DownloadClickListener parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void run() {
        // Done off the UI thread because the manager call may block; only the handler touches UI.
        DownloadTask task = DownloadManager.getInstance().createTask(url);
        Message message = new Message();
        message.what = UpdateChecker.MSG_FILE_READY;
        message.obj = task;
        parent.checker.handler.sendMessage(message);
    }
}
