/*
 * Runs on a worker thread to ask the download manager whether the update package at the version's
 * download URL is fully downloaded. The answer goes back to the checker's handler as
 * MSG_DOWNLOAD_CHECKED.
 */
package com.zenvidor.hongyan.android.common;

import android.os.Message;

import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;

class DownloadCheckRunnable implements Runnable {
    final UpdateHandler handler;

    DownloadCheckRunnable(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean isFinished = DownloadManager.getInstance().checkDownloaded(handler.checker.versionBean.getDownload());
        Message message = new Message();
        message.what = UpdateChecker.MSG_DOWNLOAD_CHECKED;
        // Boxed to a Boolean that UpdateHandler unboxes; it must not be null there.
        message.obj = isFinished;
        handler.checker.handler.sendMessage(message);
    }
}
