/*
 * Image-loader post-processor that blurs each downloaded bitmap with argument 20, using the owning
 * dialog's context.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils;

/**
 * 图片后处理
 */
class BlurPostProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
	final BeautyPriceDialog dialog;

	BlurPostProcessor(BeautyPriceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return BitmapUtils.blur(dialog.context, bitmap, 20);
	}
}
