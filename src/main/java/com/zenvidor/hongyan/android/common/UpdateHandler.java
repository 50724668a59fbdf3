/*
 * Runs the update flow's messages on the handler's thread, and ignores them once the activity is
 * gone. MSG_FILE_READY installs a complete file or starts a download; a null task goes to the
 * download check. MSG_START_DOWNLOAD runs the download check on a worker thread.
 * MSG_DOWNLOAD_CHECKED starts the download service if needed, then opens the update screen and
 * closes the dialog.
 */
package com.zenvidor.hongyan.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ClientUpdateActivity;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.utils.ResourceUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateChecker checker;

    UpdateHandler(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        Activity activity = checker.activityRef.get();
        if (activity == null)
            return;
        switch (msg.what) {

            case UpdateChecker.MSG_START_DOWNLOAD: // check whether the package is already downloaded
                Thread downloadCheckThread = new Thread(new DownloadCheckRunnable(this));
                downloadCheckThread.start();
                break;
            case UpdateChecker.MSG_DOWNLOAD_CHECKED: // download state checked
                // Unboxes the Boolean posted by DownloadCheckRunnable.
                boolean isFinished = (boolean) msg.obj;
                String url = checker.versionBean.getDownload();
                String cName = activity.getString(R.string.app_name)
                        + activity.getString(R.string.str_version_update);
                // Only an unfinished download starts the service; in both cases the update screen
                // opens next.
                if (!isFinished) {
                    String path = new File(ToastUtil.getDownloadDir(activity), "/download").getAbsolutePath();
                    DownloadTask task = new DownloadTask(url,
                            null, cName, path, url);
                    task.setMirrorUrl("clientupdate");

                    Intent startIntent = new Intent();
                    // Limits the action-based service intent to this app's own package; Android
                    // requires service intents to be explicit, and a package is enough.
                    startIntent.setPackage(activity.getPackageName());
                    startIntent.setAction("com.zenvidor.hongyan.android.downloader.clientupdate");
                    startIntent.putExtra("data", task);
                    activity.startService(startIntent);
                }

                Intent intentD = new Intent(activity, ClientUpdateActivity.class);
                intentD.putExtra("force", checker.versionBean.getForce());
                intentD.putExtra("name", cName);
                intentD.putExtra("url", url);
                activity.startActivity(intentD);

                // Dismissed after the new screen starts, and a toast reports that the update is
                // loading.
                checker.dialog.dismiss();
                ToastUtils.showShortToast(ResourceUtils.getStringById(R.string.str_update_loadding));
                break;
            case UpdateChecker.MSG_FILE_READY: // download task fetched
                DownloadTask task = (DownloadTask) msg.obj;
                if (task != null) {
                    File file = new File(task.getFileDirectory(), task.getFileName());
                    // A finished task is downloaded again if its file is short: size 5000000 with
                    // 4800000 bytes on disk restarts the download.
                    if (!task.isFinished() ||
                            file.length() < task.getSize()) {
                        Thread downloadThread = new Thread(new DownloadRunnable(this, task));
                        downloadThread.start();
                    } else {
                        ToastUtil.installApk(activity, file.getAbsolutePath());
                    }
                } else {
                    // With no task, the flow goes straight to the download check, which may start
                    // the download service.
                    checker.handler.sendEmptyMessage(UpdateChecker.MSG_START_DOWNLOAD);
                }
                break;

            default:
                break;
        }
    }

}
