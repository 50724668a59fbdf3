/*
 * Handles player errors for VideoTextureView: it marks both states as error, then gives the
 * external error listener the first chance. If that listener is absent or returns false, a live
 * stream goes into the buffering-start path and a replay is reported as completed. It always
 * reports the error as handled.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import com.zenvidor.hongyan.android.log.AppLog;
import com.qukan.playsdk.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final VideoTextureView owner;

    ErrorListener(VideoTextureView videoTextureView) {
        owner = videoTextureView;
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
        AppLog.debug(VideoTextureView.TAG, String.format("Error: %d, %d", what, extra));
        owner.currentState = VideoTextureView.STATE_ERROR;
        owner.targetState = VideoTextureView.STATE_ERROR;
        if (owner.errorListener == null || !owner.errorListener.onError(owner.mediaPlayer, what, extra)) {
            // Routing through InfoListener sets buffering to true, which lets
            // VideoTextureView.onEventMainThread reopen the stream once the network reconnects.
            if (owner.isLive) {
                // 701: buffering start
                owner.infoHandler.onInfo(owner.mediaPlayer, 701, 0);
            } else if (owner.completionListener != null) {
                owner.completionListener.onCompletion(owner.mediaPlayer);
            }
        }
        return true;
    }
}
