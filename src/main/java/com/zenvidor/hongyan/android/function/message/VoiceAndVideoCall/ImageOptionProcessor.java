/*
 * Bitmap processor for the image loader that returns a blurred copy of each loaded image, passing
 * 20 to BitmapUtils.blur.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.utils.BitmapUtils;

class ImageOptionProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final HYBeautySingCallActivity activity;

    ImageOptionProcessor(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }

    public Bitmap process(Bitmap bitmap) {
        Bitmap blurred = BitmapUtils.blur(activity, bitmap, 20);
        // When the first blur yields null, the default header drawable is blurred with 10 instead;
        // that result may be null too.
        if (blurred == null) {
            blurred = BitmapUtils.blur(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_header), 10);
        }
        return blurred;
    }
}
