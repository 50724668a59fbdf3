/*
 * Downloads by URL, tying the saved tasks of data.DownloadManager to a single core.DownloadManager
 * that runs them. createTask reuses a saved task. checkDownloaded checks a finished task against
 * its file on disk. download hands a task to the core unless its URL is still in progress, and
 * removeTask undoes all of this, deleting the file. Public methods except the getters lock this
 * instance.
 */
package com.zenvidor.hongyan.android.downloader.manager;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;
import com.zenvidor.hongyan.android.utils.ToastUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads by URL: one task per URL, saved across restarts, run by the one core manager that
 * ClientUpdateService also hands to its clients. A URL already being fetched is not started twice.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final com.zenvidor.hongyan.android.downloader.core.DownloadManager core =
            new com.zenvidor.hongyan.android.downloader.core.DownloadManager();
    /**
     * URLs passed to download and not yet removed; a URL absent here never counts as downloading,
     * even if the core holds a task for it.
     */
    private final Set<String> started = new HashSet<String>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public com.zenvidor.hongyan.android.downloader.core.DownloadManager getCore() {
        return core;
    }

    public DownloadTask getTask(String url) {
        return com.zenvidor.hongyan.android.downloader.data.DownloadManager.getInstance().getTask(url);
    }

    /** The saved task of url, or a new one that saves into the download folder. */
    public DownloadTask createTask(String url) {
        DownloadTask task = getTask(url);
        if (task == null) {
            // New tasks are stored in a "download" folder inside the directory from
            // ToastUtil.getDownloadDir.
            String dir = new File(ToastUtil.getDownloadDir(sfApplication.getContext()), "/download").getAbsolutePath();
            task = new DownloadTask(url, null, null, dir, url);
        }
        return task;
    }

    public boolean checkDownloaded(String url) {
        DownloadTask task = getTask(url);
        if (task == null) {
            return false;
        }
        File file = new File(task.getFileDirectory(), task.getFileName());
        // Being finished is not enough: a file missing or shorter than the recorded size counts as
        // not downloaded, since a missing file has length 0.
        return task.isFinished() && file.length() >= task.getSize();
    }

    public synchronized boolean isDownloading(String url) {
        if (!started.contains(url)) {
            return false;
        }
        for (DownloadTask task : core.getTasks()) {
            if (url.equals(task.getUrl())) {
                // The first core task with this URL decides; a failed task does not block a new
                // download.
                return !task.isFinished() && task.getState() != DownloadTask.STATE_FAILED;
            }
        }
        return false;
    }

    public synchronized void download(DownloadTask task) {
        // A repeat call for a URL that is still in progress does nothing.
        if (isDownloading(task.getUrl())) {
            return;
        }
        started.add(task.getUrl());
        // Iterates over a copy so removal does not break the loop, dropping other tasks that write
        // to the same file name.
        synchronized (core) {
            for (DownloadTask old : new java.util.ArrayList<DownloadTask>(core.getTasks())) {
                if (old != task && old.getFileName().equals(task.getFileName())) {
                    core.getTasks().remove(old);
                }
            }
        }
        // The task is persisted before the core gets it.
        com.zenvidor.hongyan.android.downloader.data.DownloadManager.getInstance().saveTask(task);
        core.addTask(task);
    }

    public synchronized void removeTask(DownloadTask task) {
        started.remove(task.getUrl());
        core.getTasks().remove(task);
        // Deletes the partial or finished file; whether the deletion succeeded is not checked.
        new File(task.getFileDirectory(), task.getFileName()).delete();
        com.zenvidor.hongyan.android.downloader.data.DownloadManager.getInstance().removeTask(task);
    }
}
