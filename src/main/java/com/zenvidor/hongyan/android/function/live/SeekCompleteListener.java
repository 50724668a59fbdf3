/*
 * Logs each completed seek to both logs, then passes the event with the reporting player to the
 * view's seek-complete listener, if one is set.
 */
package com.zenvidor.hongyan.android.function.live;

import android.util.Log;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {
    final VideoPlayerView view;

    SeekCompleteListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        QLog.i("onSeekComplete");
        Log.i("cdc", "OnSeekCompleteListener");
        if (this.view.seekCompleteListener != null) {
            this.view.seekCompleteListener.onSeekComplete(player);
        }
    }
}
