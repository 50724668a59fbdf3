/*
 * Runnable that creates the five StoragePaths.Paths directories, including any missing parents.
 */
package com.zenvidor.hongyan.android.application;

import com.zenvidor.hongyan.android.common.StoragePaths;

import java.io.File;

/**
 * Background part of the start: creates the app's storage folders.
 */
class InitTask implements Runnable {
    final sfApplication application;

    InitTask(sfApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        String[] dirs = {StoragePaths.Paths.imageCacheDir, StoragePaths.Paths.dataCacheDir, StoragePaths.Paths.downloadDir,
                StoragePaths.Paths.logDir, StoragePaths.Paths.accountDir};
        for (String dir : dirs) {
            // mkdirs returns false for a folder that already exists; the result is ignored, so
            // running this again on a later start does no harm.
            new File(dir).mkdirs();
        }
    }
}
