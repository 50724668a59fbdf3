package com.zenvidor.hongyan.android.downloader.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Runs the update package download outside any screen. Started with the task itself (action
 * ...downloader.clientupdate, extra data) or with its name and url (action.start); bound
 * (action.bind) it hands out the DownloadManager so a screen can follow the progress.
 */
public class ClientUpdateService extends Service {

    public class LocalBinder extends Binder {
        public DownloadManager getDownloadManager() {
            return com.zenvidor.hongyan.android.downloader.manager.DownloadManager.getInstance().getCore();
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            com.zenvidor.hongyan.android.downloader.manager.DownloadManager manager =
                    com.zenvidor.hongyan.android.downloader.manager.DownloadManager.getInstance();
            DownloadTask task = (DownloadTask) intent.getSerializableExtra("data");
            String url = intent.getStringExtra("url");
            if (task == null && !TextUtils.isEmpty(url)) {
                task = manager.createTask(url);
            }
            if (task != null && !manager.checkDownloaded(task.getUrl())) {
                manager.download(task);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
