/*
 * Handles player info events by logging them first. If the view has its own info listener, the
 * event goes there and that listener's result is returned. Otherwise, when a player exists, the
 * buffering indicator is shown on buffering start and hidden on buffering end.
 */
package com.zenvidor.hongyan.android.function.live;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class InfoListener implements IMediaPlayer.OnInfoListener {
    final VideoPlayerView view;

    InfoListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        boolean res = true;
        Log.i("cdc", String.format("onInfo: (%d, %d)", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
        QLog.i("onInfo: (%d, %d)", Integer.valueOf(what), Integer.valueOf(extra));
        if (this.view.infoListener != null) {
            res = this.view.infoListener.onInfo(mp, what, extra);
        } else if (this.view.mediaPlayer != null) {
            // The codes are compared against the framework MediaPlayer buffering constants.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                QLog.i("onInfo: (MEDIA_INFO_BUFFERING_START)");
                if (this.view.bufferingIndicator != null) {
                    this.view.bufferingIndicator.setVisibility(View.VISIBLE);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                QLog.i("onInfo: (MEDIA_INFO_BUFFERING_END)");
                if (this.view.bufferingIndicator != null) {
                    this.view.bufferingIndicator.setVisibility(View.GONE);
                }
            }
            // Any other code is ignored here but still returns true.
            return true;
        }
        // Reached only with a forwarded listener, or with a null player, in which case it returns
        // true.
        return res;
    }
}
