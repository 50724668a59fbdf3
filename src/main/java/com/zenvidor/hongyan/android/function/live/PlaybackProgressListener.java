/*
 * Shows the follow tips once when the stream is not live. It waits for progress to reach 3000 or
 * more while the loaded host is not yet followed, and then sets hasStarted so the tips never
 * repeat.
 */
package com.zenvidor.hongyan.android.function.live;

class PlaybackProgressListener implements MediaPlaybackController.ProgressListener {
    final LivePlayFragment fragment;

    PlaybackProgressListener(LivePlayFragment livePlayFragment) {
        this.fragment = livePlayFragment;
    }

    @Override
    public void onProgress(int i) {
        if (!this.fragment.isLive && i >= 3000 && !this.fragment.hasStarted && this.fragment.liveGirlBean != null && !this.fragment.liveGirlBean.isAttend()) {
            this.fragment.showAttendTips();
            this.fragment.hasStarted = true;
        }
    }
}
