/*
 * Plays one path through QkMediaPlayer on a TextureView. setVideoPath replaces any player and
 * prepares the new one asynchronously. start and pause only record intent in startWhenPrepared and
 * touch the player once prepared is true, so early calls take effect in onPrepared. The surface
 * from the texture callbacks is given to whichever player exists, so player and surface may appear
 * in either order. Taps show or hide an attached controller frame.
 */
package com.zenvidor.hongyan.android.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QkMediaPlayer;

import java.io.IOException;

/**
 * Texture view that plays one path through the player SDK. start() before prepared plays once
 * prepared; a seek set with setSeekWhenPrepared is applied then.
 */
public class BaseVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private QkMediaPlayer player;
    private String path;
    /**
     * True only from onPrepared until the next release or setVideoPath; each player call that
     * needs a prepared player checks this flag first.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * In milliseconds. It is used once in onPrepared and then reset to 0; a value of 0 or less
     * means no seek.
     */
    private int seekWhenPrepared;
    /**
     * When false, taps skip the controller and fall through to normal TextureView touch handling.
     */
    private boolean canTogMediaController = true;
    private MediaControllerFrame mediaController;
    /**
     * Created in onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed. It is kept
     * here so a player created later can still be given it.
     */
    private Surface surface;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;

    public BaseVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setCanTogMediaController(boolean canTogMediaController) {
        this.canTogMediaController = canTogMediaController;
    }

    public void setMediaController(MediaControllerFrame mediaController) {
        this.mediaController = mediaController;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setSeekWhenPrepared(int msec) {
        this.seekWhenPrepared = msec;
    }

    public void setVideoPath(String path) {
        this.path = path;
        // The old player is released before the new one is made, so this view holds at most one
        // player.
        release();
        prepared = false;
        player = new QkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Set inside the listener, not after prepareAsync, because preparation finishes
                // later.
                prepared = true;
                if (seekWhenPrepared > 0) {
                    // The seek runs before start, so playback begins at the saved position, for
                    // example 15000 ms.
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startWhenPrepared) {
                    mp.start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        // The listener fields are read at this moment; setting a listener later does not reach
        // this player, only the next one made here.
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                // A failure to open the path goes to the same error listener the player uses, with
                // the values 1 and 0; prepared stays false.
                errorListener.onError(player, 1, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        // After pause(true) has released the player, this rebuilds it from the saved path, and
        // onPrepared then starts it.
        if (player == null && path != null) {
            setVideoPath(path);
        }
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        // Cleared even before preparation, so a start that is still waiting is cancelled.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Pauses; with release true the player is also released, so the next start prepares again.
     */
    public void pause(boolean release) {
        pause();
        if (release) {
            // Releasing also clears prepared, but the path is kept, so a later start can prepare
            // again.
            release();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation; the player's long position is cast to int.
        return player != null && prepared ? (int) player.getCurrentPosition() : 0;
    }

    public Bitmap getTextureBitmap() {
        // Returns null until the texture is available.
        return isAvailable() ? getBitmap() : null;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the finger-up event toggles the controller, and returning true consumes it.
        if (canTogMediaController && mediaController != null && ev.getAction() == MotionEvent.ACTION_UP) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The surface is detached from the player before it is released, so the player stops
            // drawing into it first.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
