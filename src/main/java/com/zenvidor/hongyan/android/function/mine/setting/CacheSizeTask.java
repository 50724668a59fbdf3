/*
 * Runs on a worker thread started by SettingActivity.showAppVersion and sums the sizes of three
 * cache folders. It stores the formatted total in the activity, then signals cacheHandler so the
 * label updates on the handler's thread.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.common.StoragePaths;
import com.zenvidor.hongyan.android.storage.CacheUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import java.io.File;

class CacheSizeTask implements Runnable {
    final SettingActivity activity;

    CacheSizeTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            long internalCacheSize = CacheUtils.getFolderSize(SettingActivity.appContext.getExternalCacheDir());
            long dataCacheSize = CacheUtils.getFolderSize(new File(StoragePaths.Paths.dataCacheDir));
            long imageCacheSize = CacheUtils.getFolderSize(new File(StoragePaths.Paths.imageCacheDir));
            activity.cacheSize = CacheUtils.formatSize(internalCacheSize + dataCacheSize + imageCacheSize);
        } catch (Exception e) {
            ToastUtils.showShortToast(e.getMessage());
        }
        // Sent even when the sum fails, so the label is refreshed with whatever cacheSize held
        // before.
        activity.cacheHandler.sendEmptyMessage(0);
    }
}
