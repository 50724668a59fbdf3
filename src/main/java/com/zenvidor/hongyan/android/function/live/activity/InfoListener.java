/*
 * Handles player info events only while the loading view is shown. It forwards code 704 as a
 * loading percentage and removes the overlay once that value reaches 100.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.qukan.playsdk.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {

    final LivePlayActivity activity;

    InfoListener(LivePlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (activity.playFragment.hasLoadingView()) {
            // Only code 704 is acted on, and its extra is taken as the percent. For example, extra
            // 100 sets 100 and then fades out the loading view.
            if (what == 704) {
                activity.playFragment.setLoadingPercent(extra);
                if (extra >= 100) {
                    activity.showLoadingDialog();
                }
            }
            // While loading, every info code is reported as handled, including codes other than
            // 704.
            return true;
        }
        return false;
    }


}
