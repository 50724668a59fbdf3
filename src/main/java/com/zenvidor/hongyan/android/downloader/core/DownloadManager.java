/*
 * Tracks download tasks, starts them on background threads and fans state changes out to
 * registered listeners. addTask keeps one listed entry per file name. It then either re-announces
 * a task that is already waiting, connecting or downloading, or hands the task to a TaskStarter
 * thread, which sizes the file and queues a DownloadRunnable on the shared executor. Events come
 * back through ManagerCallback into dispatchUpdate and dispatchComplete. Both save a non-null task
 * through the data package's DownloadManager.getInstance() before notifying listeners. A
 * once-per-second timer recomputes speeds and stops itself when no task is active.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.util.Log;

import com.zenvidor.hongyan.android.downloader.http.HttpException;
import com.zenvidor.hongyan.android.downloader.http.HttpRequest;
import com.zenvidor.hongyan.android.downloader.http.HttpTask;
import com.zenvidor.hongyan.android.downloader.http.Task;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {
	static final String TAG = DownloadManager.class.getSimpleName();

	/**
	 * One executor for all tasks: TaskStarter queues into it and pauseTask withdraws from it.
	 */
	DownloadExecutor taskExecutor = new DownloadExecutor();
	protected ArrayList<DownloadTask> tasks = null;
	protected ArrayList<DownloadTask> finishedTasks = null;
	/**
	 * Copy-on-write lets the dispatch loops iterate while listeners are added or removed on other
	 * threads without a ConcurrentModificationException.
	 */
	protected CopyOnWriteArrayList<DownloadListener> listeners = null;
	DownloadCallback callback = new ManagerCallback(this);
	
	private Timer timer = null;
	private boolean timerRunning;

	public DownloadManager() {
		super();
		this.tasks = new ArrayList<DownloadTask>();
		this.finishedTasks = new ArrayList<DownloadTask>();
		this.listeners = new CopyOnWriteArrayList<DownloadListener>();
	}
  
  /**
   * The live list is returned, so callers see and can change the manager's own state.
   */
  public ArrayList<DownloadTask> getTasks() {
    return tasks;
  }

  public ArrayList<DownloadTask> getFinishedTasks() {
    return finishedTasks;
  }
	public void addTask(DownloadTask task) {

		// A finished task is neither listed nor started again; it is only re-announced.
		if (!task.isFinished()) {

      synchronized (this) {
      // Duplicates are detected by file name, not uuid. A second task with the same name is not
      // listed, but it still goes through the state check below and may be started.
      boolean contains = false;
      for(DownloadTask t : tasks){
        if (t.getFileName().equals(task.getFileName())){
          contains = true;
          break;
        }
      }

      if (!contains){
        tasks.add(task);
      }
      }

			// Tasks already waiting, connecting or downloading only get a listener update, so a
			// repeated addTask does not launch a second start.
			if (task.getState() == DownloadTask.STATE_WAIT || task.getState() == DownloadTask.STATE_CONNECTING
					|| task.getState() == DownloadTask.STATE_DOWNLOADING) {
				Log.i(TAG, "task is connecting or downloading " + task);
				dispatchUpdate(task, task.getUuid());
			} else {
        // Starting runs off the caller's thread because TaskStarter creates the file and may make
        // a network request for the size.
        TaskStarter taskStarter = new TaskStarter(this, task);
        new Thread(taskStarter).start();

        // Safe to call on every start; startTimer does nothing while the timer is already running.
        startTimer();
			}

		} else{
      dispatchUpdate(task, task.getUuid());
    }

	}

	public void pauseTask(DownloadTask task){

    Log.i(TAG, "pauseResouseDownload " + task);
    // This only takes the runnable out of the pool's queue if it has not started; the paused state
    // and the update are published either way.
    taskExecutor.cancelTask(task.getUuid());
    task.setState(DownloadTask.STATE_PAUSED);
    dispatchUpdate(task, task.getUuid());
  }

	/**
	 * Opens a connection with the task's URL and headers and reads Content-Length, then stores it
	 * on the task and returns it. Any URL, I/O or HTTP failure is printed and yields -1, leaving
	 * the task's size as it was.
	 */
	final int fetchContentLength(DownloadTask task){

		Log.i(TAG, "initResourceSize");
		try{
			HttpRequest localRequest = new HttpRequest(task.getUrl(), task.getUuid());
			localRequest.setHeaders(task.getHeaders());
			Task localHttpTask = new HttpTask(localRequest, null);
			localHttpTask.setName("获取下载文件size");
			HttpURLConnection localHttpURLConnection = localHttpTask.getConnection();
			int size = localHttpURLConnection.getContentLength();
			task.setSize(size);
			return size;

		}catch(MalformedURLException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}

		return -1;

	}

    /**
     * Searches only active tasks, so a task already moved to finishedTasks is not found; a null
     * uuid matches nothing.
     */
    public DownloadTask findTask(String uuid) {
        for (DownloadTask localDownloadTask : tasks) {
            if (uuid == null || !uuid.equals(localDownloadTask.getUuid()))
                continue;
            return localDownloadTask;
        }

        return null;
    }

	/**
	 * Callbacks that pass a null task skip saving, and listeners receive only the uuid.
	 */
	final void dispatchUpdate(DownloadTask task, String uuid) {

		if(task != null){
			com.zenvidor.hongyan.android.downloader.data.DownloadManager.getInstance().saveTask(task);
		}
		Log.e("dm", "listener size : " + listeners.size());
		for (DownloadListener listener : listeners) {
			listener.onUpdate(uuid);
		}
	}

	final void dispatchComplete(DownloadTask task, String uuid) {


		if(task != null){
			com.zenvidor.hongyan.android.downloader.data.DownloadManager.getInstance().saveTask(task);
		}
		Log.e("hhq", "notifytaskcomplete listener size : "
				+ listeners.size());
		for (DownloadListener listener : listeners) {
			listener.onComplete(uuid);
		}
	}

	private synchronized void startTimer() {
		Log.i(TAG, "startTimer --- start");
		if (!timerRunning) {
			TimerTask timerTask = new DownloadTimerTask(this);
			timer = new Timer("FileDownloadTimer");
			// Runs immediately, then every 1000 ms, which matches the one-second interval
			// DownloadTimerTask passes to updateSpeeds.
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
			timerRunning = true;
			Log.i(TAG, "startTimer --- end");
		}
	}

	final synchronized void stopTimer() {
		Log.i(TAG, "stopTimer --- start");
		if (timerRunning) {
			if (timer != null) {
				// A cancelled Timer cannot be scheduled again, so it is dropped and startTimer
				// builds a new one.
				timer.cancel();
				timer.purge();
				timer = null;
			}
			timerRunning = false;
			Log.i(TAG, "stopTimer --- end");
		}
	}

	// Updates each task's speed in KB/s; returns whether any task is still active.
	synchronized boolean updateSpeeds(int delaySecond) {
		boolean hasRunning = false;
		for (DownloadTask task : tasks) {
			int state = task.getState();
			// Codes 0 to 2 (wait, connecting, downloading) count as active.
			if (state >= DownloadTask.STATE_WAIT && state <= DownloadTask.STATE_DOWNLOADING) {
				hasRunning = true;

				int curlen = task.getDownloadedLength();
				// Example: 307200 bytes received since the last tick with delaySecond 1 gives
				// 307200 / 1024 / 1 = 300 KB/s; integer division truncates partial kilobytes.
				int speed = (curlen - task.getLastLength()) / 1024 / delaySecond;
				task.setLastLength(curlen);
				task.setSpeed(speed);
			} else {
				task.setSpeed(0);
				task.setLastLength(task.getDownloadedLength());
			}
		}

		return hasRunning;
	}

	public void addListener(DownloadListener listener) {
		Log.e("hhq", "======" + listeners.contains(listener) + "=======");

		// The contains check keeps the same listener from being registered, and therefore
		// notified, twice.
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}
}
