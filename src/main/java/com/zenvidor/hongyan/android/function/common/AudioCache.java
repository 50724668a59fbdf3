/*
 * Keeps downloaded audio files in a disk cache and hands them out by URL, fetching missing ones on
 * a background pool. getFile returns a file only when the in-memory map holds one that still
 * exists. Otherwise it queues one DownloadTask per URL and returns null. The task checks the disk
 * cache and downloads on a miss, recording any file in the map. It then posts a FinishNotifier to
 * the main thread, which clears the pending URL and notifies the registered observers so they can
 * ask again.
 */
package com.zenvidor.hongyan.android.function.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.utils.StorageUtils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioCache {

    private static AudioCache instance;
    DiskCache diskCache;
    Executor executor;
    /**
     * URLs with a task queued or running; FinishNotifier removes each entry when its task ends, so
     * getFile starts at most one task per URL at a time.
     */
    List<String> pendingUrls;
    CacheObservable observable = new CacheObservable();
    /**
     * URL-to-file map filled only by loadFromCache; getFile consults this map and never the disk
     * cache directly.
     */
    private Map<String,File> fileMap;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioCache(Context context){
        File dir = StorageUtils.getOwnCacheDirectory(context, "audio");
        try {
            // An LRU cache capped at 10 * 1024 * 1024 = 10485760 bytes in an own "audio"
            // directory; if it cannot be opened, an unbounded cache in the general cache directory
            // is used instead.
            diskCache = new LruDiskCache(dir, new Md5FileNameGenerator(), 10 * 1024 * 1024);
        } catch (IOException e) {
            File cacheDir = StorageUtils.getCacheDirectory(context);
            diskCache = new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator());
        }
        // At most five downloads run at once, on minimum-priority threads.
        executor = Executors.newFixedThreadPool(5,new NamedThreadFactory(Thread.MIN_PRIORITY,"audio"));
        pendingUrls = new ArrayList<>();
        fileMap = Collections.synchronizedMap(new HashMap<String,File>());
    }

    /**
     * Only the first caller's context chooses the cache directories; later contexts are ignored.
     */
    public synchronized static AudioCache getInstance(Context context){
        if(instance == null){
            instance = new AudioCache(context);
        }
        return instance;
    }

    public void addObserver(Observer observer){
        observable.addObserver(observer);
    }

    public void deleteObserver(Observer observer){
        observable.deleteObserver(observer);
    }

    /**
     * 根据URL获取本地音频数据缓存。其中，如果缓存有效，则返回缓存，否则开始下载URL对应的数据，下载完成后，可通过观察者模式接收到通知。如果缓存下载
     * 过程正在进行中，返回null。
     * @param url
     */
    public File getFile(String url){
        File file = fileMap.get(url);
        // A mapped file that was deleted from disk counts as missing and is queued for download
        // again.
        if(file == null || !file.exists()){
            if(!pendingUrls.contains(url)){
                pendingUrls.add(url);
                executor.execute(new DownloadTask(url));
            }
            return null;
        }
        return file;
    }

    private File loadFromCache(String url){
        File file = diskCache.get(url);
        if(file != null && file.exists()){
            fileMap.put(url,file);
            return file;
        }
        return null;
    }

    private void notifyFinished(String url){
        mainHandler.post(new FinishNotifier(this,url));
    }

    private boolean download(String url){
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Streams the response straight into the disk cache under the URL key; an IOException
            // leaves nothing saved and yields false.
            diskCache.save(url,conn.getInputStream(),null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(conn != null){
                conn.disconnect();
            }
        }
        return false;
    }

    private class DownloadTask implements Runnable {

        private String url;
        public DownloadTask(String url){
            this.url = url;
        }

        @Override
        public void run() {
            //check the disk cache before downloading.
            File file = loadFromCache(url);
            if(file != null){
                notifyFinished(url);
            }else {
                // The result is ignored. After a failure loadFromCache finds nothing, but
                // observers are still notified so the URL leaves the pending list and can be
                // retried.
                download(url);
                loadFromCache(url);
                notifyFinished(url);
            }
        }
    }

    class CacheObservable extends Observable {
        private CacheObservable() {
        }

        /**
         * Made public so FinishNotifier can mark the observable changed; without that flag
         * notifyObservers does nothing.
         */
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority, String name) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = name + poolNumber.getAndIncrement() + "-" + "thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are forced non-daemon and given the requested priority; names run e.g.
            // audio1-thread-1, audio1-thread-2.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
