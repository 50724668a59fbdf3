/*
 * Blurs each image the image loader decodes for the loading fragment, passing 20 to
 * BitmapUtils.blur with the fragment's activity as context.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils;

class LiveBlurLoadingListener implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final LiveLoadingFragment fragment;

    LiveBlurLoadingListener(LiveLoadingFragment liveLoadingFragment) { this.fragment = liveLoadingFragment; }

    @Override
    public Bitmap process(final Bitmap source) {
        Context context = this.fragment.getActivity();
        Bitmap bitmap = null;
        // A detached fragment has no activity, so no blur is attempted and null is returned
        // instead of a bitmap.
        if (context != null) {
            bitmap = BitmapUtils.blur(this.fragment.getActivity(), source, 20);
        }
        return bitmap;
    }
}
