/*
 * Plays one local audio file at a time through a process-wide singleton; starting the same file
 * again toggles it. startPlay builds a MediaPlayer, requests transient audio focus and registers
 * the proximity sensor. A Timer posts ticks to progressHandler so the listener gets the remaining
 * seconds, while stop, AudioFocusListener and CompletionListener tear playback down through the
 * shared package-visible fields. Proximity readings switch output between speaker and earpiece
 * and, after a short delay, take a screen-off wake lock. The player, listener, uri and currentPath
 * are set together in startPlay and cleared together on release.
 */
package com.zenvidor.hongyan.android.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.zenvidor.hongyan.android.log.AppLog;

import io.rong.common.RLog;

import java.io.File;
import java.util.Timer;

public class AudioPlayManager implements SensorEventListener {

    /**
     * Set together with currentPath when playback starts; releasePlayer only sends onPlayStop
     * while this is non-null, and CompletionListener clears it.
     */
    Uri uri;

    MediaPlayer mediaPlayer;

    /**
     * Receives the events for the current file; it is cleared on release and replaced by each
     * fresh startPlay.
     */
    AudioPlayListener listener;

    private Timer progressTimer;

    /**
     * When false, startPlay and resume skip the progress timer, and stop leaves any running timer
     * alone.
     */
    boolean progressEnabled = true;

    /**
     * The handler is created with the singleton, so it is bound to the looper of the thread that
     * first calls getInstance; progress and wake-lock messages run on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new PlayHandler(this);

    /**
     * setAudioFocus(false) nulls this, so startPlay must create a new listener before it requests
     * focus again.
     */
    AudioManager.OnAudioFocusChangeListener focusListener;

    AudioManager audioManager; //音频管理器，设置扬声器听筒设置会用到

    private SensorManager sensorManager; //距离传感器管理器，用于监听耳朵靠近

    private Sensor proximitySensor; //距离传感器，用于监听耳朵靠近

    private PowerManager powerManager;//电源管理器
    private PowerManager.WakeLock wakeLock;//显示黑屏

    public static AudioPlayManager getInstance(){
        return SingletonHolder.instance;
    }

    public void setProgressEnabled(boolean progressEnabled) {
        this.progressEnabled = progressEnabled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the proximity distance; a reading equal to the sensor's maximum range is
        // treated as nothing being near the phone.
        float range = event.values[0];
        AppLog.debug("range:" + range + ",maxrange:" + proximitySensor.getMaximumRange());
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Nothing near: return to the loudspeaker in normal mode and release the screen-off
            // lock.
            if (range == proximitySensor.getMaximumRange()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                releaseWakeLock();
            } else {
                // Near the ear while playing: route sound to the earpiece in a call-like mode.
                audioManager.setSpeakerphoneOn(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                // Removing any pending message first means a burst of near readings takes the wake
                // lock once, 200 ms after the last reading.
                progressHandler.removeMessages(2);
                progressHandler.sendEmptyMessageDelayed(2, 200);
                //播放时使用最大音量
                mediaPlayer.setVolume(1, 1);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } else {
            // When nothing is playing, only the far reading has an effect; near readings do
            // nothing.
            if (range == proximitySensor.getMaximumRange()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                releaseWakeLock();
            }
        }
    }

    /**
     * Creates the proximity screen-off wake lock on first use, on API 21 and above only (older
     * levels just log), then acquires it; the same lock object is reused until releaseWakeLock
     * clears it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void acquireWakeLock() {
        if (wakeLock == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "AudioPlayManager");
            } else {
                RLog.e("AudioPlayManager", "Does not support on level " + Build.VERSION.SDK_INT);
            }
        }
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * Turning off reference counting lets one release undo any number of acquires; nulling the
     * field makes the next acquire build a new lock.
     */
    private void releaseWakeLock() {
        if(wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Starting the file that is already playing stops it; if that file's player exists but is not
     * playing, it resumes; any other file replaces the current playback.
     */
    public void startPlay(Context context, File audioFile, AudioPlayListener listener) {
        if (context != null && audioFile.getAbsolutePath() != null
                && audioFile.getAbsolutePath().equals(currentPath)
                && mediaPlayer != null && mediaPlayer.isPlaying()) {
            stop();
        } else if (context != null && audioFile.getAbsolutePath() != null && audioFile.getAbsolutePath().equals(currentPath)
                && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Resume reports onPlayStart to the listener passed in, while this.listener is left
            // unchanged.
            mediaPlayer.start();
            listener.onPlayStart();
            if (progressEnabled) {
                startProgressTimer();
            }
        } else if (context != null && audioFile.getAbsolutePath() != null) {
            // The previous file's listener hears onPlayStop before its player is torn down.
            if (this.listener != null) {
                this.listener.onPlayStop();
            }

            releasePlayer();

            if (focusListener != null) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusListener);
                focusListener = null;
            }
            // The focus request registers whatever focusListener holds, so a new one has to exist
            // before setAudioFocus(true).
            focusListener = new AudioFocusListener(this, context);

            try {
                powerManager = ((PowerManager)context.getSystemService(Context.POWER_SERVICE));
                audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                // This registration is what lets onSensorChanged switch between speaker and
                // earpiece during playback.
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                setAudioFocus(audioManager, true);

                this.listener = listener;
                currentPath = audioFile.getAbsolutePath();
                uri = Uri.parse(currentPath);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                mediaPlayer.setDataSource(context, uri);
                // prepare is synchronous, so the file is loaded on the calling thread before
                // start; an unreadable path throws into the catch below.
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (progressEnabled) {
                    startProgressTimer();
                }
                if (this.listener != null) {
                    this.listener.onPlayStart();
                }
            } catch (Exception e) {
                // Any failure undoes each step taken so far, drops the stored listener and sends
                // onPlayStop to the caller's listener.
                e.printStackTrace();
                stopProgressTimer();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                if (audioManager != null) {
                    setAudioFocus(audioManager, false);
                }
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this);
                }
                this.listener = null;
                uri = null;
                mediaPlayer = null;
                currentPath = null;
                if (listener != null) {
                    listener.onPlayStop();
                }
            }
        } else {
            // Reached when context is null.
            RLog.e("AudioPlayManager", "startPlay context or audioUri is null.");
        }
    }

    public void stop() {
        // The player is released first; the timer is cancelled only when progress is enabled.
        releasePlayer();
        if (progressEnabled) {
            stopProgressTimer();
        }
    }

    /**
     * Shared by stop, startPlay and focus loss. Focus and the sensor are given up only when a
     * player exists, but listener, uri, player and path are cleared in every case. The progress
     * timer keeps running, and its ticks then do nothing because getActivePlayer returns null.
     */
    final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            setAudioFocus(audioManager, false);

            if (listener != null && uri != null) {
                listener.onPlayStop();
            }
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }

        }

        listener = null;
        uri = null;
        mediaPlayer = null;
        currentPath = null;
    }

    /**
     * Absolute path from the last startPlay that got past its setup; startPlay compares it to
     * choose between toggling and a fresh start.
     */
    private String currentPath;
    public boolean isPlayingFile(File file ){
        return file != null && currentPath != null && isPlaying() && currentPath.equals(file.getAbsolutePath());
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    public void setPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }

    public AudioPlayListener getPlayListener() {
        return listener;
    }

    /**
     * Returns whole seconds left, truncated: a duration of 65400 ms at position 10000 ms gives 55.
     * Returns 0 when nothing is playing.
     */
    public int getRemainingSeconds(){
        if (isPlaying()){
            int current = mediaPlayer.getCurrentPosition();
            return (int)((mediaPlayer.getDuration() - current)/1000.);
        }
        return 0;
    }


    /**
     * Requests transient focus on the music stream with the current focusListener, or abandons
     * focus and forgets that listener; below API 8 it only logs.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    final void setAudioFocus(AudioManager audioManager, boolean ownFocus) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            RLog.d("AudioPlayManager", "muteAudioFocus Android 2.1 and below can not stop music");
        } else if (ownFocus) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
        }
    }

    final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Cancelling first keeps at most one timer; the task fires at once and then every second,
     * posting ticks to progressHandler.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new PlayProgressTask(this), 0, 1000);
    }

    /**
     * Returns the player only while it is playing, so progress ticks after a stop or release are
     * ignored.
     */
    final MediaPlayer getActivePlayer() {
        return mediaPlayer != null && mediaPlayer.isPlaying() ? mediaPlayer : null;
    }

    /**
     * The instance is built when this holder class is first loaded, that is, on the first
     * getInstance call.
     */
    static class SingletonHolder {
        static AudioPlayManager instance = new AudioPlayManager();
    }

    /**
     * No-op listener for callers that need few events or none.
     */
    public static class EmptyAudioPlayListener implements AudioPlayListener {

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayComplete() {

        }

        @Override
        public void onProgress(int progress) {

        }
    }
}
