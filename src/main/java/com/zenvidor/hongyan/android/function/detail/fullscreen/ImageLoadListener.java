package com.zenvidor.hongyan.android.function.detail.fullscreen;

import android.graphics.Bitmap;
import android.view.View;

/**
 * After each callback exactly one of the progress bar, the default image and the cover is visible.
 */
class ImageLoadListener implements com.c.a.b.f.a_2{
	final FullScreenView owner;

	ImageLoadListener(FullScreenView owner){
		this.owner = owner;
	}

	@Override
	public void a(String imageUri, View view) {
		owner.progressBar.setVisibility(View.VISIBLE);
		owner.defaultImage.setVisibility(View.INVISIBLE);
		owner.cover.setVisibility(View.INVISIBLE);
	}

	@Override
	public void a(String imageUri, View view,com.c.a.b.a.b_2 failReason) {
		owner.progressBar.setVisibility(View.INVISIBLE);
		owner.defaultImage.setVisibility(View.VISIBLE);
		owner.cover.setVisibility(View.INVISIBLE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		owner.progressBar.setVisibility(View.INVISIBLE);
		owner.defaultImage.setVisibility(View.INVISIBLE);
		owner.cover.setVisibility(View.VISIBLE);
		owner.cover.setImageBitmap(loadedImage);
		owner.cover.setOnClickListener(new ImageClickListener(this));
	}

	@Override
	public void b(String imageUri, View view) {
	}
}
