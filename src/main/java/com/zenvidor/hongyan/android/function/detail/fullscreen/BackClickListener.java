/*
 * Back-button handler: pauses the pager's videos through releaseVideos, then finishes the
 * fullscreen activity.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FullscreenActivity activity;

	BackClickListener(FullscreenActivity owner){
		activity = owner;
	}

	@Override
	public void onClick(View v) {
		activity.releaseVideos();
		activity.finish();
	}

}
