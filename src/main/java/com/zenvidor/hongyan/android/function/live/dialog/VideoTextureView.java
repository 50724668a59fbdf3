/*
 * A TextureView that plays a live or replay stream through the player SDK and acts as the player
 * control for MediaPlaybackController. Callers set a URI, and the player is created in openVideo
 * only once both the URI and a surface exist, from onSurfaceTextureAvailable or a network
 * reconnect. The seven listener classes in this package receive the player callbacks, update the
 * package-visible fields here (states, buffering, prepared, video size) and forward to optional
 * external listeners. currentState follows what the player is doing, while targetState records
 * what the caller asked for.
 */
package com.zenvidor.hongyan.android.function.live.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.function.live.MediaPlaybackController;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;
import com.qukan.playsdk.QkMediaPlayer;

import java.util.List;

public class VideoTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, MediaPlaybackController.MediaPlayerControl {
    static final String TAG = VideoTextureView.class.getSimpleName();
    private Uri videoUri;
    private Surface surface;

    int videoWidth;
    int videoHeight;
    int videoSarNum;
    int videoSarDen;
    int bufferPercentage;
    /**
     * Position saved on surface loss for replays; PreparedListener seeks to it after the next
     * prepare when it is positive, then zeroes it, and setVideoURI also zeroes it.
     */
    long seekWhenPrepared;

    /**
     * Mode passed to setVideoLayout; 3, which covers the screen and may crop, is the default, and
     * VideoSizeListener re-applies whichever mode was last set.
     */
    int layoutMode = 3;

    /**
     * Null before openVideo, after release and after playback completes, so code here checks it
     * before use.
     */
    volatile QkMediaPlayer mediaPlayer = null;
    /**
     * Set true by PreparedListener; nothing in these files clears it, so it stays true across
     * release and reopen after the first prepare.
     */
    boolean prepared = false;
    /**
     * True between the buffering start and end info codes; together with prepared, it lets
     * onEventMainThread reopen a live stream on reconnect.
     */
    boolean buffering = false;
    int currentState = STATE_IDLE;
    int targetState  = STATE_IDLE;
    /**
     * Defaults to live; it chooses the player options in openVideo, whether the position is saved
     * on surface loss, the buffering message and how errors are handled.
     */
    boolean isLive = true;
    private long duration;

    static final int STATE_ERROR              = -1;
    static final int STATE_IDLE               = 0;
    static final int STATE_PREPARING          = 1;
    static final int STATE_PREPARED           = 2;
    static final int STATE_PLAYING            = 3;
    static final int STATE_PAUSED             = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;

    MediaPlaybackController mediaController;
    View                    bufferingIndicator;
    /**
     * Found inside the indicator view, and set only when a non-null indicator is given.
     */
    TextView bufferingMsg;


    public VideoTextureView(Context context) {
        this(context, null, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own surface listener, so playback can begin only once the texture
        // exists.
        setSurfaceTextureListener(this);
        setKeepScreenOn(true);
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Network events reach onEventMainThread only while the view is attached; detaching
        // unregisters it.
        sfApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sfApplication.getEventBus().unregister(this);
    }

    // Network status values: 0 = disconnected, 1 = wifi, 2 = mobile
    public void onEventMainThread(ConnectChangeReceiver.NetworkState state) {
        AppLog.info(TAG, "ConnectChangeEvent lastStatus= " + state.getType() + " curState= " + state.getState());
        // getType holds the previous status and getState the current one, as the log labels them.
        // 1 to 2 is wifi to mobile, any connection to 0 is a loss, and from 0 the new type is
        // announced.
        if (state.getType() == 1 && state.getState() == 2) {
            ToastUtils.showShortToast(R.string.switch_wifi_to_mobile);
        } else if (state.getType() != 0
                && state.getState() == 0) {
            ToastUtils.showShortToast(R.string.network_unconnected);
        } else if (state.getType() == 0) {
            if (state.getState() == 1) {
                ToastUtils.showShortToast(R.string.wifi_connected);
            } else if (state.getState() == 2) {
                ToastUtils.showShortToast(R.string.mobile_connected);
            }
        }
        // Reopens only a live stream that has prepared at least once, has not completed, is stuck
        // buffering (including after ErrorListener routed an error into buffering start) and now
        // has a connection.
        if (isLive
                && currentState != STATE_PLAYBACK_COMPLETED
                && prepared
                && buffering
                && state.isConnected()) {
            reopenVideo();
        }
    }

    public void setIsLiveOrReplay(boolean isLive) {
        this.isLive = isLive;
    }

    /**
     * Sizes the layout params from the screen size and the video's display ratio. Nothing changes
     * until the video size is known, but layoutMode is always stored so VideoSizeListener can
     * apply it later.
     */
    public void setVideoLayout(int layout) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        Pair<Integer, Integer> res = DensityUtils.getScreenSize(getContext());
        int windowWidth = res.first, windowHeight = res.second;

        float windowRatio = (float) windowWidth / (float) windowHeight;
        int sarNum = videoSarNum;
        int sarDen = videoSarDen;
        if (videoHeight > 0 && videoWidth > 0) {

            float videoRatio = (float) videoWidth / (float) videoHeight;
            // Example: 720x576 with SAR 16:15 gives 1.25 * 16 / 15 = 1.333.
            if (sarNum > 0 && sarDen > 0)
                videoRatio = videoRatio * sarNum / sarDen;

            int tw;
            int th;
            int w;
            int h;

            w = videoWidth;
            h = videoHeight;

            // Mode 0 keeps the native height only when the video fits inside the screen, and
            // otherwise falls to the fit branch below; for example, 640x360 on a 1080x1920 screen
            // stays 640x360.
            if (layout == 0
                    && w < windowWidth
                    && h < windowHeight) {
                tw = (int) (h * videoRatio);
                th = h;
                lp.width = tw;
                lp.height = th;
            } else if (layout == 3) {
                tw = (windowRatio > videoRatio ) ? windowWidth : (int) (windowHeight * videoRatio);
                th = (windowRatio < videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
                lp.width = tw;
                lp.height = th;
            } else {
                // Mode 2 stretches to the whole screen, and any other mode fits inside it; the
                // same 1280x720 video fits as 1080 wide by 1080 / 1.778 = 607 high.
                final boolean fullScreen = (layout == 2);
                tw = (fullScreen || (windowRatio < videoRatio)) ? windowWidth : (int) (windowHeight * videoRatio);
                th = (fullScreen || (windowRatio > videoRatio)) ? windowHeight : (int) (windowWidth / videoRatio);
                lp.width = tw;
                lp.height = th;
            }
            setLayoutParams(lp);
            Log.i(TAG, String.format(
                    "VIDEO; layout:%d, %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f",
                    layout, videoWidth, videoHeight, videoRatio, videoSarNum, videoSarDen, w, h,
                    lp.width, lp.height, windowWidth, windowHeight, windowRatio));
        }
        layoutMode = layout;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * Only stores the URI and clears any saved seek; the player opens when a surface becomes
     * available or on reopenVideo, so setting a URI alone does not open it.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        seekWhenPrepared = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Sends the stock music service pause command before a new player starts.
     */
    private void sendPauseBroadcast() {
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);
    }

    /**
     * Needs both a URI and a surface. Any existing player is released first, keeping targetState,
     * then a new one is configured, wired to this view's handlers and prepared asynchronously;
     * PreparedListener continues from there.
     */
    private void openVideo() {
        if (videoUri == null || surface == null) {
            return;
        }

        sendPauseBroadcast();

        release(false);
        try {
            duration = -1;
            bufferPercentage = 0;
            mediaPlayer = new QkMediaPlayer();

            // Options are set before the data source and prepareAsync; live streams get extra
            // buffering options plus the live flag, and replays get only the flag.
            mediaPlayer.setOption(4, "overlay-format", 842225234L);
            mediaPlayer.setOption(1, "max_delay", 250);
            mediaPlayer.setOption(1, "probesize", 200 * 1024);
            mediaPlayer.setOption(1, "analyzeduration", 300000L);

            if(isLive) {
                mediaPlayer.setOption(4, "packet-buffering", 0);
                mediaPlayer.setOption(4, "infbuf", 1);
                mediaPlayer.setOption(4, "is-live", 1);
            } else {
                mediaPlayer.setOption(4, "is-live", 0);
            }
            mediaPlayer.setOnPreparedListener(preparedHandler);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeHandler);
            mediaPlayer.setOnCompletionListener(completionHandler);
            mediaPlayer.setOnErrorListener(errorHandler);
            mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
            mediaPlayer.setOnInfoListener(infoHandler);
            mediaPlayer.setOnSeekCompleteListener(seekHandler);

            if (videoUri != null) {
                // Newer platform versions pass the context and URI, and older ones pass the URI
                // string.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mediaPlayer.setDataSource(getContext(), videoUri, null);
                } else {
                    mediaPlayer.setDataSource(videoUri.toString());
                }
            }

            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);

            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            updateMediaController();
        } catch (Exception e) {
            // Setup failures go through the error handler, which may notify the external listener
            // or show buffering for live streams; both states are then forced to error.
            QLog.e(e);
            errorHandler.onError(mediaPlayer, 1, 0);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
        }
    }

    /**
     * Resets and releases the player and gives up audio focus, and does nothing when no player
     * exists. Pass true to also drop the requested target state, or false when a new player is
     * about to be opened.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                    .abandonAudioFocus(null);
        }
    }

    public void setMediaController(MediaPlaybackController controller) {
        mediaController = controller;
        updateMediaController();
    }

    /**
     * Hides any previous indicator before replacing it; the new view needs a buffering_msg child,
     * because showBuffering and InfoListener write to it.
     */
    public void setMediaBufferingIndicator(View v) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
        bufferingIndicator = v;
        if(v != null) {
            bufferingMsg = (TextView) v.findViewById(R.id.buffering_msg);
        }
    }

    public void showBuffering() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
            // Live streams show a plain buffering message; replays start from a zero-percent
            // message that InfoListener updates from queue info.
            if (isLive) {
                bufferingMsg.setText(R.string.buffering);
            } else {
                bufferingMsg.setText(getContext().getString(R.string.buffering_percent,
                    0));
            }
        }
    }

    final void hideBuffering() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }

    /**
     * Acts only when both a player and a controller exist, so openVideo calls it again after
     * setMediaController. It anchors to the parent view when there is one, and titles the
     * controller with the last URI path segment, or the text null when there is none.
     */
    private void updateMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setPlayer(this);
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setControlsEnabled(isPlaying());
            if (videoUri != null) {
                List<String> paths = videoUri.getPathSegments();
                String name = (paths == null || paths.isEmpty()) ? "null" : paths.get(paths.size() - 1);
                mediaController.setTitle(name);
            }
        }
    }

    /**
     * Each handler holds this view and writes its package-visible fields; they are created with
     * the view and reused for every player that openVideo makes.
     */
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeHandler = new VideoSizeListener(this);

    private IMediaPlayer.OnPreparedListener preparedHandler = new PreparedListener(this);

    private IMediaPlayer.OnCompletionListener completionHandler = new CompletionListener(this);

    private IMediaPlayer.OnErrorListener errorHandler = new ErrorListener(this);

    private IMediaPlayer.OnBufferingUpdateListener bufferingHandler = new BufferingListener(this);

    /**
     * Package-visible so that ErrorListener can feed a buffering-start code through it.
     */
    IMediaPlayer.OnInfoListener infoHandler = new InfoListener(this);

    private IMediaPlayer.OnSeekCompleteListener seekHandler = new SeekCompleteListener(this);

    /**
     * Returns early once playback has completed, since CompletionListener already released the
     * player. With no player, a view that prepared before shows buffering and opens a new one;
     * with a player still alive after surface loss, the new surface is attached and playback
     * resumes.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        AppLog.debug(TAG, "onSurfaceTextureAvailable");
        if (currentState == STATE_PLAYBACK_COMPLETED) {
            return;
        }
        surface = new Surface(st);
        if (mediaPlayer == null) {
            if(prepared && bufferingIndicator != null) {
                showBuffering();
            }
            openVideo();
        } else {
            mediaPlayer.setSurface(surface);
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets TextureView release the SurfaceTexture, and the Surface wrapper is
     * released here. For replays the position is saved first, so that a fresh player can seek back
     * after its next prepare.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        AppLog.debug(TAG, "onSurfaceTextureDestroyed");
        if (mediaPlayer != null && !isLive) {
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
        }
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Public entry to openVideo, used on network reconnect; it releases the current player first,
     * so the stream restarts from its source.
     */
    public void reopenVideo() {
        openVideo();
    }

    /**
     * targetState always records the request, but the player is touched only once it has prepared
     * and is not in error.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Pauses only a player that is playing; targetState becomes paused either way.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // Without a player it returns the stored duration, which is 0 before any open and -1 after
        // openVideo has set it.
        return mediaPlayer != null ? (int) mediaPlayer.getDuration() : (int) duration;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * Seeks even while preparing, unlike start and pause, which wait for a playback state.
     */
    @Override
    public void seekTo(long pos) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return isPlaying();
    }

    /**
     * Excludes error, idle and preparing; completion nulls the player, so it is false after
     * completion too.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Returning false means the view does not claim the gesture, so each touch toggles the
     * controls once, on its down event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mediaController != null) {
            toggleControls();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (mediaController != null) {
            toggleControls();
        }
        return false;
    }

    /**
     * Back, volume, menu and call keys go straight to the default handling. With a controller set,
     * play/pause-style keys toggle playback and consume the event. Stop pauses a playing video and
     * any other key toggles the controls, and both still fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported =
                keyCode != KeyEvent.KEYCODE_BACK
                        && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                        && keyCode != KeyEvent.KEYCODE_MENU
                        && keyCode != KeyEvent.KEYCODE_CALL
                        && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isKeyCodeSupported && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                // Handle HEADSETHOOK/PLAY_PAUSE:
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && isPlaying()) {
                pause();
            } else {// If fast forward, rewind or other, toggle
                // controls;
                toggleControls();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toggleControls() {
        if (mediaController.isShowing()) {
            mediaController.autoHide();
        } else {
            mediaController.showDefault();
        }
    }

    /**
     * Optional external listeners, called by this package's handler classes after they update the
     * view; any of them may be null.
     */
    IMediaPlayer.OnCompletionListener completionListener;
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    IMediaPlayer.OnPreparedListener preparedListener;
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    IMediaPlayer.OnErrorListener errorListener;
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    IMediaPlayer.OnInfoListener infoListener;
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }
}
