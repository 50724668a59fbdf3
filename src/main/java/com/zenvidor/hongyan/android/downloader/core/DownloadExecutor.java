/*
 * Runs download runnables on a lazily built thread pool and lets a queued download be withdrawn by
 * its task uuid before a thread picks it up. Both methods synchronize on the instance, so building
 * the pool and scanning its queue never interleave.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DownloadExecutor {

  private final String TAG = DownloadExecutor.class.getSimpleName();
  private ThreadPoolExecutor executor;

  public synchronized void execute(Runnable runnable) {
    // The pool is built on first use and rebuilt whenever it has been shut down, so callers never
    // initialize it themselves.
    if (this.executor == null || this.executor.isShutdown()) {
      int CORE_POOL_SIZE = 1;
      int MAXIMUN_POOL_SIZE = 5;
      long KEEP_ALIVE = 60L;
      // With one core thread and a 100-slot fair queue, extra threads (up to five) start only once
      // the queue is full. When all five are busy and the queue is full, DiscardOldestPolicy drops
      // the longest-waiting runnable to admit the new one.
      final ArrayBlockingQueue localArrayBlockingQueue = new ArrayBlockingQueue(100, true);
      executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUN_POOL_SIZE, KEEP_ALIVE,
          TimeUnit.SECONDS, localArrayBlockingQueue,
          new ThreadPoolExecutor.DiscardOldestPolicy());
    }
    executor.execute(runnable);

    Log.v(TAG, "start ...... ");
    Log.v(TAG, runnable.toString());
  }

  // Removes the first queued, not yet started download with the given uuid.
  public synchronized void cancelTask(String uuid) {
    if (!TextUtils.isEmpty(uuid) && executor != null) {
      Iterator<Runnable> iterator = executor.getQueue().iterator();
      while (iterator.hasNext()) {
        Runnable runnable = iterator.next();
        DownloadRunnable downloadRunnable = (DownloadRunnable) runnable;
        if (uuid.equals(downloadRunnable.getTask().getUuid())) {
          // Stopping at the first match leaves any later queued runnable with the same uuid in
          // place.
          executor.remove(runnable);
          Log.v(TAG, "remove ...... ");
          Log.v(TAG, runnable.toString());
          break;
        }
      }
    }
  }
}
