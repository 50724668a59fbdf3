/*
 * Maps the image loader callbacks onto a FullScreenView's three image views. A spinner shows while
 * loading, the default placeholder shows on failure, and the loaded bitmap shows on success. After
 * each of these callbacks exactly one of the three is visible; cancellation leaves them unchanged.
 */
package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener{
	final FullScreenView owner;

	ImageLoadListener(FullScreenView owner){
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.defaultImage.setVisibility(View.INVISIBLE);
		owner.cover.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		owner.progressBar.setVisibility(View.INVISIBLE);
		owner.defaultImage.setVisibility(View.VISIBLE);
		owner.cover.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		owner.progressBar.setVisibility(View.INVISIBLE);
		owner.defaultImage.setVisibility(View.INVISIBLE);
		owner.cover.setVisibility(View.VISIBLE);
		owner.cover.setImageBitmap(loadedImage);
		// Tap-to-exit is attached to the cover only once its bitmap has loaded.
		owner.cover.setOnClickListener(new ImageClickListener(this));
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
