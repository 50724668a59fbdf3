/*
 * Removes the loading view as soon as the player reports that it is prepared.
 */
package com.zenvidor.hongyan.android.function.live.activity;

import com.qukan.playsdk.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {

    final LivePlayActivity activity;

    PreparedListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.showLoadingDialog();
    }

}
