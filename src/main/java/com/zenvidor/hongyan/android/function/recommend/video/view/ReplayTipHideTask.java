/*
 * A delayed task posted by VideoCompletionListener that hides the first-play tip image of the
 * listener's VideoView.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.view.View;

class ReplayTipHideTask implements Runnable{
    final VideoCompletionListener completionListener;
    ReplayTipHideTask(VideoCompletionListener completionListener){
        this.completionListener=completionListener;
    }
    @Override
    public void run() {
        completionListener.videoView.firstTipView.setVisibility(View.GONE);
    }
}
