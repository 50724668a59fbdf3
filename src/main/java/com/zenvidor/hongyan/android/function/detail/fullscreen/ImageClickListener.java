/*
 * When a loaded cover image is tapped, posts a type-0 PlayStateEvent, which FullscreenActivity
 * handles by pausing the pages and finishing.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.view.View;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.PlayStateEvent;

class ImageClickListener implements View.OnClickListener {
	final ImageLoadListener owner;

	ImageClickListener(ImageLoadListener owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PlayStateEvent event = new PlayStateEvent();
		event.type = 0;
		sfApplication.postEvent(event);
	}

}
