/*
 * Turns uuid-keyed events from running downloads into manager dispatches. The error, progress,
 * complete and failed handlers look the task up so it is saved before listeners hear of it. Update
 * and refresh pass a null task and only notify.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.util.Log;

import com.zenvidor.hongyan.android.downloader.http.ErrorCode;

class ManagerCallback implements DownloadCallback {

	final DownloadManager manager;

	ManagerCallback(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onUpdate(String uuid) {
		manager.dispatchUpdate(null, uuid);
	}

	@Override
	public void onRefresh(String uuid) {
		manager.dispatchUpdate(null, uuid);
	}

	@Override
	public void onError(int err, String uuid) {

		Log.i(DownloadManager.TAG, "onError uuid :" + uuid);
		DownloadTask task = manager.findTask(uuid);
		task.setExtraInfo(ErrorCode.getMessage(err));
		manager.dispatchUpdate(task, uuid);
	}

	@Override
	public void onProgress(String uuid) {

		DownloadTask task = manager.findTask(uuid);
		manager.dispatchUpdate(task, uuid);
	}

	@Override
	public void onComplete(String uuid) {

		// findTask searches only the active list, so this expects the task still to be there. A
		// task moves to finishedTasks only when isFinished holds; otherwise it just gets an
		// update.
		DownloadTask task = manager.findTask(uuid);
		if (task.isFinished()) {

			Log.i(DownloadManager.TAG, task.getFileName() + " finished");

			manager.tasks.remove(task);
			manager.finishedTasks.add(task);
			manager.dispatchComplete(task, uuid);

		} else{

			Log.i(DownloadManager.TAG, task.getFileName() + " not finished");
			manager.dispatchUpdate(task, uuid);
		}
	}

	@Override
	public void onFailed(String uuid) {

		DownloadTask task = manager.findTask(uuid);
		if (task.isFailed()) {

			Log.i(DownloadManager.TAG, task.getDisplayName() + " task failed");

		} else{

			Log.i(DownloadManager.TAG, task.getDisplayName() + " task not failed");
		}

		manager.dispatchUpdate(task, uuid);
	}
}
