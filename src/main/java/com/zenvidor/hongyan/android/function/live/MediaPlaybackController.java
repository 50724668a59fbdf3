/*
 * Coordinates a control view with a player reached through MediaPlayerControl. A Timer task posts
 * a progress message each second to uiHandler, which on the UI thread reads the position and
 * duration and refreshes the view and the progress listener. Showing with a timeout queues a
 * delayed hide on the same handler. Seek bar events go to a listener that shares the dragging,
 * muteOnSeek, duration and seekRunnable fields. While locked, show and hide do nothing.
 */
package com.zenvidor.hongyan.android.function.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.zenvidor.hongyan.android.view.OutlineTextView;

import java.util.Timer;

public class MediaPlaybackController {
	
    private long seekOffset;
    private String title;
    /**
     * Set only by showWithTimeout and autoHide; show and hide themselves leave it unchanged.
     */
    private boolean showing;
    MediaControlView controlView;
    /**
     * True while the user drags the seek bar. Position reads then return 0 and bar updates pause.
     */
    boolean dragging;
    private boolean autoHideEnabled = true;
    /**
     * When true, drags mute the audio and seeks follow the thumb after a 200 ms delay. When false,
     * one seek happens on release.
     */
    boolean muteOnSeek = true;
    private boolean locked;
    /**
     * Latest player duration in ms, refreshed on each tick and used to map bar progress to a
     * position.
     */
    long duration;
    OutlineTextView titleView;
    private Timer timer;
    AudioManager audioManager;
    private Context context;
    private View topView;	
    private View bottomView;	
    MediaPlayerControl handler;	
    ProgressListener progressListener;
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new ControllerMessageHandler(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ControllerSeekListener(this);
    private VisibilityListener visibilityListener;
    /**
     * The pending delayed seek, kept so that each new drag move can cancel the previous one.
     */
    Runnable seekRunnable;

    public interface VisibilityListener {
    	
        void onShow();
        void onHide();
        
    }

    public interface MediaPlayerControl {
    	
        void start();
        void pause();
        boolean isPlaying();
        int getDuration();
        boolean isPlayable();
        int getCurrentPosition();
        void seekTo(long pos);
        int getBufferPercentage();
        
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }

    public MediaPlaybackController(Context context) {
    	
        this.context = context;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAutoHideEnabled(boolean enabled) {
        this.autoHideEnabled = enabled;
    }

    public void setPlayer(MediaPlayerControl player) {
        this.handler = player;
        if (this.controlView != null) {
            this.controlView.setMediaPlayer(this.handler);
        }
    }

    /**
     * Detaches the old view's controller, player and seek listener before wiring the new view, so
     * an old view stops driving this controller. Passing null only detaches.
     */
    public void setControlView(MediaControlView view) {
        if (this.controlView != null) {
            this.controlView.setPlayerController(null);
            this.controlView.setMediaPlayer(null);
            this.controlView.setOnSeekBarChangeListener(null);
        }
        this.controlView = view;
        if (view != null) {
            this.controlView.setPlayerController(this);
            if (this.handler != null) {
                view.setMediaPlayer(this.handler);
            }
            view.setOnSeekBarChangeListener(this.seekBarListener);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Offset in milliseconds from the current position, never negative
    public void setSeekOffsetSeconds(long seekOffset) {
        // Example: 30 s with the player at 12000 ms gives 18000. At 40000 ms the result would be
        // -10000, which is clamped to 0.
        this.seekOffset = 1000 * seekOffset;
        if (this.handler != null) {
            this.seekOffset -= (long) this.handler.getCurrentPosition();
        }
        this.seekOffset = Math.max(0, this.seekOffset);
    }

    public void startTimerIfUnlocked() {
        if (!this.locked) {
            startTimer();
        }
    }

    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Stops any old timer so only one task posts ticks. The first tick fires at once, then every
     * 1000 ms, on the Timer's own thread.
     */
    private void startTimer() {
        stopTimer();
        this.timer = new Timer();
        this.timer.schedule(new ProgressTimerTask(this), 0, 1000);
    }

    public void pauseTimer() {
        stopTimer();
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    /**
     * Removes a pending auto-hide and stops the ticks. A tick message that is already queued is
     * not removed.
     */
    public void cancelUpdates() {
        this.uiHandler.removeMessages(1);
        stopTimer();
    }

    public void setAnchorView(View view) {
        if (this.controlView != null) {
            this.controlView.setAnchorView(view);
        }
    }

    public boolean isShowing() {
        return this.showing;
    }

    public void show() {
        if (this.controlView != null && !this.locked) {
            this.controlView.animate().alpha(1.0f).setDuration(200).start();
            this.controlView.setVisibility(View.VISIBLE);
            if (this.bottomView != null) {
                this.bottomView.animate().alpha(0.0f).setDuration(200).start();
                this.bottomView.setVisibility(View.GONE);
            }
        }
    }

    public void hide() {
        if (this.controlView != null && !this.locked) {
            this.controlView.animate().alpha(0.0f).setDuration(200).start();
            this.controlView.setVisibility(View.GONE);
            if (this.bottomView != null) {
                this.bottomView.animate().alpha(1.0f).setDuration(200).start();
                this.bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showTitleBar() {
        if (this.topView != null) {
            this.topView.animate().alpha(1.0f).setDuration(200).start();
            this.topView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleBar() {
        if (this.topView != null) {
            this.topView.animate().alpha(0.0f).setDuration(200).start();
            this.topView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InlinedApi")
	public void autoHide() {
        if (this.autoHideEnabled && this.showing) {
            hide();
            hideTitleBar();
            this.showing = false;
            if (this.visibilityListener != null) {
                this.visibilityListener.onHide();
            }
        }
    }

    /**
     * Refreshes the progress at once, then restarts the ticks, even while locked.
     */
    public void restartTimer() {
        updateControlView();
        startTimer();
    }

    public void showDefault() {
        showWithTimeout(3000);
    }

    @SuppressLint("InlinedApi")
	public void showWithTimeout(int timeout) {
        if (!this.showing) {
            show();
            showTitleBar();
            this.showing = true;
            if (this.visibilityListener != null) {
                this.visibilityListener.onShow();
            }
        }
        updateControlView();
        if (timeout > 0) {
            this.uiHandler.removeMessages(1);
            this.uiHandler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    /**
     * Returns 0 with no player or while dragging. Otherwise it reads the position and, as a side
     * effect, refreshes duration and the view's duration display.
     */
    final int getCurrentPositionSafe() {
        int position = 0;
        if (!(this.handler == null || this.dragging)) {
            position = this.handler.getCurrentPosition();
            this.duration = (long) this.handler.getDuration();
            if (this.controlView != null) {
                this.controlView.updateDuration();
            }
        }
        return position;
    }

    public void setControlsEnabled(boolean enabled) {
        if (this.controlView != null) {
            this.controlView.setEnabled(enabled);
        }
    }

    public void updateControlView() {
        if (this.controlView != null) {
            this.controlView.updateProgress();
        }
    }
}
