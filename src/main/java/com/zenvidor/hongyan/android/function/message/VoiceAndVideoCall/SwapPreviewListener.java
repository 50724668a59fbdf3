/*
 * Click handler that swaps the two video surfaces of HYBeautySingCallActivity. The small preview's
 * view moves into the large one and the large one's view into the small one. Z-order flags are set
 * so that the surface now in the small preview draws on top.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.SurfaceView;
import android.view.View;

class SwapPreviewListener implements View.OnClickListener {
    final HYBeautySingCallActivity activity;

    SwapPreviewListener(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // Each preview must hold a SurfaceView as its first child, or these casts and the later
        // calls fail.
        SurfaceView localView = (SurfaceView) activity.smallPreview.getChildAt(0);
        SurfaceView remoteView = (SurfaceView) activity.largePreview.getChildAt(0);

        activity.largePreview.removeAllViews();
        activity.smallPreview.removeAllViews();

        localView.setZOrderOnTop(false);
        localView.setZOrderMediaOverlay(false);

        activity.largePreview.addView(localView);

        remoteView.setZOrderOnTop(true);
        remoteView.setZOrderMediaOverlay(true);
        activity.smallPreview.addView(remoteView);
    }
}
