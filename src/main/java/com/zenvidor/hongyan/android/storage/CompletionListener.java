package com.zenvidor.hongyan.android.storage;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayManager manager;

    CompletionListener(AudioPlayManager manager) {
        this.manager = manager;
    }

    /**
     * The fields are cleared directly rather than through releasePlayer. That way the listener
     * survives to receive onPlayComplete after focus is returned and the timer stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        this.manager.setAudioFocus(this.manager.audioManager, false);
        mp.stop();
        if (this.manager.progressEnabled) {
            this.manager.stopProgressTimer();
        }

        this.manager.mediaPlayer = null;
        mp.release();
        this.manager.uri = null;
        if (this.manager.listener != null) {
            this.manager.listener.onPlayComplete();
        }

    }
}
