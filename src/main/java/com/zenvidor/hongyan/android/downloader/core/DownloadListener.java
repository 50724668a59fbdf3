package com.zenvidor.hongyan.android.downloader.core;

/**
 * Told by DownloadManager about a task's progress and its completion, by uuid, on a worker thread.
 */
public interface DownloadListener {
    void onUpdate(String uuid);

    void onComplete(String uuid);
}
