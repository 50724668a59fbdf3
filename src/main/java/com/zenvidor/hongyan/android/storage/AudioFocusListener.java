/*
 * Reacts to audio focus changes for the playback manager. Every change is logged, and on permanent
 * loss (-1, AudioManager.AUDIOFOCUS_LOSS) it gives up focus and releases the player.
 */
package com.zenvidor.hongyan.android.storage;

import android.content.Context;
import android.media.AudioManager;

import io.rong.common.RLog;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayManager manager;
    final Context context;

    AudioFocusListener(AudioPlayManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        RLog.d("AudioPlayManager", "OnAudioFocusChangeListener " + focusChange);
        // The context stored at construction supplies the AudioManager; any other focus change is
        // only logged and playback continues.
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (focusChange == -1) {
            audioManager.abandonAudioFocus(this.manager.focusListener);
            this.manager.focusListener = null;
            this.manager.releasePlayer();
        }

    }
}
