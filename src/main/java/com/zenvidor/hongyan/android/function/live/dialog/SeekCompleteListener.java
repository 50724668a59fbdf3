/*
 * Logs each completed seek and forwards it to the external seek-complete listener of
 * VideoTextureView, if one is set; it changes no view state.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoTextureView owner;

    SeekCompleteListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mediaPlayer) {
        AppLog.debug(VideoTextureView.TAG, "OnSeekCompleteListener");
        if (owner.seekCompleteListener != null) {
            owner.seekCompleteListener.onSeekComplete(mediaPlayer);
        }
    }
}
