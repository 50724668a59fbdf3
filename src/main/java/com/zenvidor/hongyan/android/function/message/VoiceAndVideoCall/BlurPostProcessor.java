/*
 * Image-loader post-processor that blurs each loaded bitmap with a setting of 20. When that blur
 * returns null, it decodes the default header drawable, blurs it with 10 and returns that instead,
 * so the caller still gets a blurred image.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.BitmapUtils;

class BlurPostProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final HYSingleCallActivity activity;

    BlurPostProcessor(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    public Bitmap process(Bitmap bitmap) {
        Bitmap bitmap1 = BitmapUtils.blur(activity, bitmap, 20);
        if (bitmap1 == null) {
            bitmap1 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_header);
            bitmap1 = BitmapUtils.blur(activity, bitmap1, 10);
        }
        return bitmap1;
    }
}
