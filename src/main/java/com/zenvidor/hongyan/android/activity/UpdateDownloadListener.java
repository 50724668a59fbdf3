/*
 * Download listener that only posts empty MSG_PROGRESS or MSG_COMPLETE messages. The handler reads
 * the task state itself, so the uuid is not passed on.
 */
package com.zenvidor.hongyan.android.activity;

import com.zenvidor.hongyan.android.downloader.core.DownloadListener;

/**
 * Hands download events from the worker thread to the update screen's handler.
 */
class UpdateDownloadListener implements DownloadListener {
    final ClientUpdateActivity activity;

    UpdateDownloadListener(ClientUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(String uuid) {
        activity.handler.sendEmptyMessage(UpdateHandler.MSG_PROGRESS);
    }

    @Override
    public void onComplete(String uuid) {
        activity.handler.sendEmptyMessage(UpdateHandler.MSG_COMPLETE);
    }
}
