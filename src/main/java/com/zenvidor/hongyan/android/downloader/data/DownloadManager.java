/*
 * Keeps a map from URL to DownloadTask, written as a single serialized object to "download_tasks"
 * in the app's files directory. The constructor loads it once, and each saveTask or removeTask
 * rewrites the whole file. Read and write failures are only printed; a failed read leaves the map
 * empty.
 */
package com.zenvidor.hongyan.android.downloader.data;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.downloader.core.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

/**
 * Saved download tasks, one per URL, kept in the app's files directory so a finished update
 * package is found again after a restart.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final File file;
    /**
     * Keyed by task URL, so saving a second task for the same URL replaces the first.
     */
    private LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();

    @SuppressWarnings("unchecked")
    private DownloadManager() {
        file = new File(sfApplication.getContext().getFilesDir(), "download_tasks");
        if (file.exists()) {
            try (FileInputStream fileIn = new FileInputStream(file)) {
                ObjectInputStream in = new ObjectInputStream(fileIn);
                // Replaces the empty map wholesale; a file of another type fails the cast, which
                // the catch below absorbs.
                tasks = (LinkedHashMap<String, DownloadTask>) in.readObject();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily under the class lock, so the file is read by only one instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized void saveTask(DownloadTask task) {
        tasks.put(task.getUrl(), task);
        write();
    }

    public synchronized DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    public synchronized void removeTask(DownloadTask task) {
        tasks.remove(task.getUrl());
        write();
    }

    /**
     * Runs under the instance lock of its callers; if it fails, memory and file can differ until
     * the next successful write.
     */
    private void write() {
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            ObjectOutputStream out = new ObjectOutputStream(fileOut);
            out.writeObject(tasks);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
