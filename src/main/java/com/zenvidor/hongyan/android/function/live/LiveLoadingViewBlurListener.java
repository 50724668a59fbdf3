package com.zenvidor.hongyan.android.function.live;

import android.graphics.Bitmap;

import com.zenvidor.hongyan.android.utils.BitmapUtils2;

class LiveLoadingViewBlurListener implements com.c.a.b.g.a_2 {
    final LiveLoadingView view;

    LiveLoadingViewBlurListener(LiveLoadingView liveLoadingView) { this.view = liveLoadingView; }

    @Override
    public Bitmap a(final Bitmap source) {
        // Blurs with the view's own context and the same radius 20 as the fragment loader.
        return BitmapUtils2.blur(this.view.getContext(), source, 20);
    }
}
