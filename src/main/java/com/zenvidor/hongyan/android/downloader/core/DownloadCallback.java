package com.zenvidor.hongyan.android.downloader.core;

/**
 * What a download worker reports about its task, by uuid.
 */
public interface DownloadCallback {
    void onUpdate(String uuid);

    void onRefresh(String uuid);

    void onError(int err, String uuid);

    void onProgress(String uuid);

    void onComplete(String uuid);

    void onFailed(String uuid);
}
