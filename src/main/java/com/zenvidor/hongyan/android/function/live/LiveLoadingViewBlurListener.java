/*
 * Blurs each image decoded for the loading view, passing 20 to BitmapUtils.blur with the view's
 * own context; unlike the fragment version, there is no context check.
 */
package com.zenvidor.hongyan.android.function.live;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils;

class LiveLoadingViewBlurListener implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
    final LiveLoadingView view;

    LiveLoadingViewBlurListener(LiveLoadingView liveLoadingView) { this.view = liveLoadingView; }

    @Override
    public Bitmap process(final Bitmap source) {
        return BitmapUtils.blur(this.view.getContext(), source, 20);
    }
}
