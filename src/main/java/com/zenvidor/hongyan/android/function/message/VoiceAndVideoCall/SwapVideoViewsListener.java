/*
 * Swaps the two video surfaces between the large and small preview containers on click. Both are
 * detached first, since a view still attached to a parent cannot join another. The one moved into
 * the small container is raised on top and set as a media overlay. Each container must hold a
 * SurfaceView at index 0.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.SurfaceView;
import android.view.View;

class SwapVideoViewsListener implements View.OnClickListener {
    final HYSingleCallActivity activity;

    SwapVideoViewsListener(HYSingleCallActivity activity1) {
        this.activity = activity1;
    }

    public void onClick(View v) {
        SurfaceView smallView = (SurfaceView) activity.smallPreview.getChildAt(0);
        SurfaceView largeView = (SurfaceView) activity.largePreview.getChildAt(0);
        activity.largePreview.removeAllViews();
        activity.smallPreview.removeAllViews();
        smallView.setZOrderOnTop(false);
        smallView.setZOrderMediaOverlay(false);
        activity.largePreview.addView(smallView);
        largeView.setZOrderOnTop(true);
        largeView.setZOrderMediaOverlay(true);
        activity.smallPreview.addView(largeView);
    }
}
