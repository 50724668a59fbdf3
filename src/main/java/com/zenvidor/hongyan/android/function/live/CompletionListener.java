/*
 * Handles the end of playback. It logs the event, sets both the view's current and target states
 * to 5, stops the media controller's progress timer, and passes the view's player to any
 * completion listener.
 */
package com.zenvidor.hongyan.android.function.live;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final VideoPlayerView view;

    CompletionListener(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        QLog.i("onCompletion");
        this.view.currentState = 5;
        this.view.targetState = 5;
        if (this.view.mediaController != null) {
            this.view.mediaController.pauseTimer();
        }
        if (this.view.completionListener != null) {
            this.view.completionListener.onCompletion(this.view.mediaPlayer);
        }
    }
}
