/*
 * Handler on the update screen that re-reads the download task for the screen's url on every
 * message, since messages carry no data. Progress messages refresh the bar and the subtitle. A
 * complete message acts only when the manager confirms the file is downloaded, which lets it be
 * posted on service binding without harm.
 */
package com.zenvidor.hongyan.android.activity;

import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.downloader.manager.DownloadManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.io.File;

/**
 * MSG_PROGRESS shows the progress of the update package; MSG_COMPLETE installs it and closes the
 * screen.
 */
class UpdateHandler extends Handler {
    static final int MSG_PROGRESS = 1;
    static final int MSG_COMPLETE = 2;
    final ClientUpdateActivity activity;

    UpdateHandler(ClientUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped once the screen is finishing or while progressBar is still null.
        if (activity.isFinishing() || activity.progressBar == null) {
            return;
        }
        DownloadTask task = DownloadManager.getInstance().getTask(activity.url);
        if (task == null) {
            return;
        }
        if (msg.what == MSG_PROGRESS) {
            activity.progressBar.setProgress(task.getProgress());
            if (task.getState() == DownloadTask.STATE_FAILED) {
                activity.subtitleText.setText(task.getExtraInfo());
            } else if (task.getSize() > 0) {
                // Lengths are shown in whole kilobytes by integer division, e.g. 1536000 of
                // 3072000 bytes gives 1500K/3000K. A size of 0 or less leaves the old text.
                activity.subtitleText.setText(task.getDownloadedLength() / 1024 + "K/" + task.getSize() / 1024 + "K");
            }
        } else if (msg.what == MSG_COMPLETE && DownloadManager.getInstance().checkDownloaded(activity.url)) {
            activity.progressBar.setProgress(100);
            ToastUtil.installApk(activity, new File(task.getFileDirectory(), task.getFileName()).getAbsolutePath());
            activity.finish();
        }
    }
}
