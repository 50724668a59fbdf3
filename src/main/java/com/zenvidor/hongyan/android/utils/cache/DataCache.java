/*
 * Stores and loads byte arrays by key through a DiskCacheStore, either synchronously or through a
 * NetworkCallback. The synchronous get and put print I/O errors and swallow them. The async forms
 * call onStart on the caller's thread and queue a CacheTask on a single worker thread, so tasks
 * run one at a time in submission order, and a getAsync queued after a putAsync of the same key
 * sees the written bytes. Each task posts its result back through a Handler on the main looper.
 */
package com.zenvidor.hongyan.android.utils.cache;

import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.utils.cache.store.DiskCacheStore;
import com.zenvidor.hongyan.android.utils.http.NetworkCall;
import com.zenvidor.hongyan.android.utils.http.NetworkCallback;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Byte cache over a DiskCacheStore. The async forms run on one worker thread and report on the
 * main thread, with the key as tag.
 */
public class DataCache {
    private final DiskCacheStore store;
    /**
     * With a single thread, queued reads and writes never overlap on the same file.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DataCache(DiskCacheStore store) {
        this.store = store;
    }

    public boolean contains(String key) {
        return store.contains(key);
    }

    /**
     * null when nothing is stored or the file cannot be read.
     */
    public byte[] get(String key) {
        try {
            return store.read(key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, byte[] data) {
        try {
            store.write(key, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports onSuccess with null data when nothing is stored under the key.
     */
    public void getAsync(final String key, final NetworkCallback callback) {
        final NetworkCall call = new NetworkCall(key);
        // onStart runs synchronously, before the task is queued.
        callback.onStart(call, key, null);
        // A null data value marks the task as a read.
        worker.execute(new CacheTask(this, call, callback, null));
    }

    public void putAsync(String key, byte[] data, NetworkCallback callback) {
        NetworkCall call = new NetworkCall(key);
        callback.onStart(call, key, null);
        // The data passed here makes the task a write, and onSuccess later receives these same
        // bytes.
        worker.execute(new CacheTask(this, call, callback, data));
    }

    static class CacheTask implements Runnable {
        final DataCache cache;
        final NetworkCall call;
        final NetworkCallback callback;
        final byte[] data;

        CacheTask(DataCache cache, NetworkCall call, NetworkCallback callback, byte[] data) {
            this.cache = cache;
            this.call = call;
            this.callback = callback;
            this.data = data;
        }

        @Override
        public void run() {
            // data acts as the mode flag: null means read the key, anything else means write it.
            byte[] result = data;
            Exception error = null;
            try {
                if (data == null) {
                    result = cache.store.read(call.key);
                } else {
                    cache.store.write(call.key, data);
                }
            } catch (IOException e) {
                error = e;
            }
            final byte[] delivered = result;
            final Exception failure = error;
            // The outcome is copied into final locals so the posted Runnable can report it on the
            // main thread.
            cache.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (failure == null) {
                        callback.onSuccess(call, delivered, call.key, null);
                    } else {
                        callback.onFailure(call, failure, call.key, null);
                    }
                }
            });
        }
    }
}
