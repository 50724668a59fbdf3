/*
 * Confirm-button listener for the update dialog that starts the download flow on a new thread
 * through FetchRunnable.
 */
package com.zenvidor.hongyan.android.common;

import android.view.View;

import com.zenvidor.hongyan.android.utils.file.FileUtils;

class DownloadClickListener implements View.OnClickListener {
    final UpdateChecker checker;

    DownloadClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onClick(View view) {
        String url = checker.versionBean.getDownload();
        // Without an SD card the click does nothing and shows no message, and the dialog stays
        // open.
        if (FileUtils.isSdCardAvailable()) {
            Thread fetchTaskThread = new Thread(new FetchRunnable(this, url));
            fetchTaskThread.start();
        }
    }
}
