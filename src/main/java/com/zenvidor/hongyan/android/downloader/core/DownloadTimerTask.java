/*
 * Once-a-second tick that refreshes task speeds and stops the manager's timer once no task is
 * active.
 */
package com.zenvidor.hongyan.android.downloader.core;

import java.util.TimerTask;

class DownloadTimerTask extends TimerTask {

	final DownloadManager manager;

	DownloadTimerTask(DownloadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {

		if (!manager.updateSpeeds(1)) {
			manager.stopTimer();
		}

	}

}
