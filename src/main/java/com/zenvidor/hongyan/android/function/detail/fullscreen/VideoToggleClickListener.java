/*
 * Handles taps on a FullScreenView. For a video item (mType 1) it toggles playback and posts a
 * type-1 event with the new paused state, which the activity uses to show or hide its title bar.
 * For a missing or non-video item it posts type 0, which closes the screen.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.PlayStateEvent;

class VideoToggleClickListener implements View.OnClickListener {
	final FullScreenView view;

	VideoToggleClickListener(FullScreenView view){
		this.view = view; 
	}

	@Override
	public void onClick(View v) {
		PlayStateEvent event = new PlayStateEvent();
		if(view.comment != null && view.comment.getmType() == 1){
			event.type = 1;
			if (view.video.videoView.isPlaying()) {
				view.video.videoView.pause();
				event.paused = true;
			} else {
				view.video.videoView.start();
				event.paused = false;
			}
		} else {
			event.type = 0;
		}
		sfApplication.postEvent(event);
	}

}
