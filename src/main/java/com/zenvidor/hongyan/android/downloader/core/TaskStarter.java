/*
 * Background start sequence for one task: mark it waiting, create the target file, fetch the size
 * if unknown, then queue a DownloadRunnable carrying the manager's callback and announce the
 * update.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.util.Log;

import com.zenvidor.hongyan.android.downloader.http.Task;
import com.zenvidor.hongyan.android.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;

class TaskStarter implements Runnable{

  final DownloadManager manager;
  final DownloadTask task;

  TaskStarter(DownloadManager manager, DownloadTask task) {
    this.manager = manager;
    this.task = task;
  }

  @Override
  public void run() {

    task.setState(DownloadTask.STATE_WAIT);

    try {
      File file_tmp = new File(task.getFileDirectory(), task.getFileName());
      // A file-creation IOException is only printed; the download is still queued.
      boolean fileCreated = FileUtils.createFile(file_tmp, true);
      Log.i(DownloadManager.TAG, "create file " + fileCreated);
    } catch (IOException e) {
      e.printStackTrace();
    }

    int size = task.getSize();

    // Both 0 and -1 trigger the network lookup, whose result fetchContentLength also stores on the
    // task.
    if (size <= 0) {
      size = manager.fetchContentLength(task);
    }
    Log.i(DownloadManager.TAG, "file size: " + size + " byte");

    Task localHttpTask = new DownloadRunnable(task, manager.callback);
    localHttpTask.setName(task.getDisplayName());
    manager.taskExecutor.execute(localHttpTask);

    manager.dispatchUpdate(task, task.getUuid());

  }
}
