/*
 * SurfaceView that plays a video URI through QkMediaPlayer and exposes it as a MediaPlayerControl
 * for MediaPlaybackController. setVideoURI stores the URI and calls openVideo, which builds a
 * player only when both the URI and surfaceHolder are set. openVideo wires the internal listeners
 * to that player and starts asynchronous preparation. currentState follows the player, while
 * targetState and seekWhenReady keep requests made before it is ready. setVideoLayout sizes the
 * view from the video size, sample aspect ratio and screen size.
 */
package com.zenvidor.hongyan.android.function.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.qukan.playsdk.IMediaPlayer;
import com.qukan.playsdk.QLog;
import com.qukan.playsdk.QkMediaPlayer;

import java.util.List;

public class VideoPlayerView extends SurfaceView implements MediaPlaybackController.MediaPlayerControl {
    /**
     * State codes for currentState and targetState. isInPlaybackState treats error, idle and
     * preparing as not ready, and any other value as ready.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;

    /**
     * currentState is what the player has reached, and targetState is what callers last asked for.
     * The target can run ahead: calling start while preparing sets only targetState to
     * STATE_PLAYING.
     */
    int currentState = STATE_IDLE;
    int targetState = STATE_IDLE;
    /**
     * Cached duration in ms, where -1 means unknown; getDuration fills it on demand.
     */
    private long duration;
    int videoLayout;
    MediaPlaybackController mediaController;
    View bufferingIndicator;
    IMediaPlayer.OnPreparedListener preparedListener;
    IMediaPlayer.OnCompletionListener completionListener;
    IMediaPlayer.OnErrorListener errorListener;
    IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    IMediaPlayer.OnInfoListener infoListener;
    SurfaceHolder surfaceHolder;
    /**
     * Video frame size in pixels, 0 until known; both onMeasure and setVideoLayout read it.
     */
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Sample aspect ratio as numerator and denominator. 0 means unknown, and setVideoLayout then
     * uses the plain width-to-height ratio.
     */
    int sarNum;
    int sarDen;
    int bufferPercentage;
    /**
     * Seek position in ms, held while the player cannot seek yet. seekTo stores it; setVideoURI
     * and a direct seek reset it to 0.
     */
    long seekWhenReady;
    private Uri videoUri;
    Context context;
    /**
     * volatile, so a player assigned or cleared on one thread is seen by other threads that read
     * this field.
     */
    volatile IMediaPlayer mediaPlayer;
    private boolean pausable;
    private boolean seekable;
    private boolean canSeekBackward;
    /**
     * Listener objects handed to every new player in openVideo; they are created once in the
     * constructor and reused across players.
     */
    IMediaPlayer.OnVideoSizeChangedListener internalSizeListener;
    IMediaPlayer.OnPreparedListener internalPreparedListener;
    private IMediaPlayer.OnCompletionListener internalCompletionListener;
    private IMediaPlayer.OnErrorListener internalErrorListener;
    private IMediaPlayer.OnBufferingUpdateListener internalBufferingListener;
    private IMediaPlayer.OnInfoListener internalInfoListener;
    private IMediaPlayer.OnSeekCompleteListener internalSeekListener;
    SurfaceHolder.Callback surfaceCallback;

    /**
     * The internal listeners and surfaceCallback are built before initView, because initView
     * registers surfaceCallback with the holder and it must already exist. videoLayout starts at
     * 3.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        surfaceHolder = null;
        mediaPlayer = null;
        pausable = true;
        seekable = true;
        canSeekBackward = true;
        internalSizeListener = new VideoSizeListener(this);
        internalPreparedListener = new PreparedListener(this);
        internalCompletionListener = new CompletionListener(this);
        internalErrorListener = new ErrorListener(this);
        internalBufferingListener = new BufferingUpdateListener(this);
        internalInfoListener = new InfoListener(this);
        internalSeekListener = new SeekCompleteListener(this);
        surfaceCallback = new SurfaceCallback(this);
        videoLayout = 3;
        initView(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size only under UNSPECIFIED measure specs; under AT_MOST
        // or EXACTLY the spec size wins, so a 0x0 unknown video still gets the parent's size.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Sets layout params from the screen size and the video ratio. With layout 0 and a video
     * smaller than the screen, the view keeps the video's native height. Layout 3 takes the larger
     * scaled size so the view covers the screen, layout 2 takes the screen size, and every other
     * case fits the video inside the screen. Without a known video size, only videoLayout is
     * stored.
     */
    public void setVideoLayout(int layout) {
        ViewGroup.LayoutParams params = getLayoutParams();
        Pair<Integer, Integer> windowSize = DensityUtils.getScreenSize(context);
        int windowWidth = windowSize.first;
        int windowHeight = windowSize.second;
        float windowRatio = (float) windowWidth / (float) windowHeight;
        float videoRatio;
        int sarNum2 = this.sarNum;
        int sarDen2 = this.sarDen;
        if (videoHeight > 0 && videoWidth > 0) {
            videoRatio = ((float) videoWidth) / ((float) videoHeight);
            // SAR corrects for non-square pixels: 720x576 at SAR 16:15 gives 1.25 * 16 / 15 ≈
            // 1.333.
            if (sarNum2 > 0 && sarDen2 > 0) {
                videoRatio = (((float) sarNum2) * videoRatio) / ((float) sarDen2);
            }
            this.surfaceHeight = videoHeight;
            this.surfaceWidth = videoWidth;
            boolean full = (layout == 2);
            if (layout == 0 && surfaceWidth < windowWidth && surfaceHeight < windowHeight) {
                params.width = (int) (((float) surfaceHeight) * videoRatio);
                params.height = surfaceHeight;
            } else if (layout == 3) {
                // Cover example: on a 1080x1920 screen (ratio 0.5625) a 1280x720 video (ratio ≈
                // 1.778) gives width 1920 * 1.778 ≈ 3413 and height 1920, so the view overflows
                // horizontally.
                params.width = windowRatio > videoRatio ? windowWidth : (int) (((float) windowHeight) * videoRatio);
                params.height = windowRatio < videoRatio ? windowHeight : (int) (((float) windowWidth) / videoRatio);
            } else {
                // Fit example with the same numbers: width 1080 and height 1080 / 1.778 ≈ 607,
                // leaving bands above and below. With layout 2 both sides become the screen size,
                // 1080x1920, stretching the video.
                params.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (((float) windowHeight) * videoRatio);
                params.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (((float) windowWidth) / videoRatio);
            }
            setLayoutParams(params);
            // The surface buffer keeps the video's native size, e.g. 1280x720, and is scaled to
            // the layout size.
            getHolder().setFixedSize(this.surfaceWidth, this.surfaceHeight);
            Log.i("cdc", String.format("VIDEO; layout:%d, %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f", Integer.valueOf(layout), Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), Float.valueOf(videoRatio), Integer.valueOf(sarNum2), Integer.valueOf(sarDen2), Integer.valueOf(surfaceWidth), Integer.valueOf(surfaceHeight), Integer.valueOf(params.width), Integer.valueOf(params.height), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), Float.valueOf(windowRatio)));
            QLog.i("VIDEO; layout:%d, %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f", Integer.valueOf(layout), Integer.valueOf(videoWidth), Integer.valueOf(videoHeight), Float.valueOf(videoRatio), Integer.valueOf(sarNum2), Integer.valueOf(sarDen2), Integer.valueOf(surfaceWidth), Integer.valueOf(surfaceHeight), Integer.valueOf(params.width), Integer.valueOf(params.height), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), Float.valueOf(windowRatio));
        }
        videoLayout = layout;
    }

    /**
     * Resets the video size and SAR to unknown and both states to idle, and registers
     * surfaceCallback so surface events reach this view. It also takes focus so onKeyDown receives
     * keys. The volume control stream is set only when the context is an Activity.
     */
    private void initView(Context ctx) {
        context = ctx;
        videoWidth = 0;
        videoHeight = 0;
        sarNum = 0;
        sarDen = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setFormat(-1);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
        if (ctx instanceof Activity) {
            ((Activity) ctx).setVolumeControlStream(3);
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /**
     * A new URI drops any pending seek. If the surface is not ready yet, openVideo does nothing
     * and the URI waits in videoUri.
     */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        seekWhenReady = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    final void openVideo() {
        // Both the URI and the surface are required; calls made before surfaceHolder is set are
        // no-ops and need a later openVideo call.
        if (videoUri != null && surfaceHolder != null) {
            // Ask other music players to pause
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            context.sendBroadcast(i);
            // The previous player is reset and released first. Passing false keeps targetState, so
            // a start requested earlier still applies to the new player.
            releasePlayer(false);
            try {
                // Duration and buffer level start over for the new source.
                duration = -1;
                bufferPercentage = 0;
                QkMediaPlayer player = null;
                if (videoUri != null) {
                    player = new QkMediaPlayer();
                    // Options are applied before setDataSource and prepareAsync, which both follow
                    // below.
                    player.setOption(4, "mediacodec", (long)1);
                    player.setOption(4, "opensles", (long)1);
                    player.setOption(4, "overlay-format", 842225234L);
                    player.setOption(4, "framedrop", (long)1);
                    player.setOption(4, "start-on-prepared", (long)0);
                    player.setOption(1, "http-detect-range-support", (long)0);
                    player.setOption(2, "skip_loop_filter", (long) 48);
                    player.setOption(1, "max_delay", 250L);
                    player.setOption(1, "probesize", 204800L);
                    player.setOption(1, "analyzeduration", 300000L);
                }
                // All listeners are attached before prepareAsync, so no preparation event is
                // missed.
                mediaPlayer = player;
                mediaPlayer.setOnPreparedListener(internalPreparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(internalSizeListener);
                mediaPlayer.setOnCompletionListener(internalCompletionListener);
                mediaPlayer.setOnErrorListener(internalErrorListener);
                mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
                mediaPlayer.setOnInfoListener(internalInfoListener);
                mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
                if (videoUri != null) {
                    mediaPlayer.setDataSource(videoUri.toString());
                }
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // Preparation runs asynchronously. currentState becomes STATE_PREPARING right
                // after, and isInPlaybackState stays false until another state is set.
                mediaPlayer.prepareAsync();
                currentState = STATE_PREPARING;
                attachMediaController();
            } catch (Exception ex) {
                QLog.e(ex);
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                internalErrorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    /**
     * The previous controller is hidden before being replaced. The new one is attached at once if
     * a player already exists; otherwise openVideo attaches it later.
     */
    public void setMediaController(MediaPlaybackController controller) {
        if (mediaController != null) {
            mediaController.autoHide();
        }
        mediaController = controller;
        attachMediaController();
    }

    /**
     * The old indicator is set to GONE so it does not stay on screen after being replaced.
     */
    public void setMediaBufferingIndicator(View view) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
        bufferingIndicator = view;
    }

    /**
     * Needs both a player and a controller. Controls are enabled only in a playback state, so
     * during preparation they start disabled. The title is the URI's last path segment, e.g.
     * "clip.mp4" for /videos/clip.mp4, or the string "null" when the path has no segments.
     */
    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setPlayer(this);
            mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            mediaController.setControlsEnabled(isInPlaybackState());
            if (videoUri != null) {
                List<String> segments = videoUri.getPathSegments();
                String title = "null";
                if (!(segments == null || segments.isEmpty())) {
                    title = segments.get(segments.size() - 1);
                }
                mediaController.setTitle(title);
            }
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    /**
     * Resets, then releases, and clears the field so no later call reaches the released player.
     * clear true also drops targetState to idle; false keeps the request for a reopen.
     */
    void releasePlayer(boolean clear) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clear) {
                targetState = STATE_IDLE;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches only toggle the controller when in a playback state with a controller; returning
        // false leaves the event unconsumed.
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaControl();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleMediaControl();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu, call and end-call keys never drive the controller and go straight to
        // the default handling.
        boolean isKeyCodeSupported = !(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_ENDCALL);
        if (!isInPlaybackState() || !isKeyCodeSupported || mediaController == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Headset hook, play/pause and space toggle playback: they either pause and keep the
        // controller shown, or start and let it hide. The event is consumed.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (mediaPlayer.isPlaying()) {
                pause();
                mediaController.showDefault();
            } else {
                start();
                mediaController.autoHide();
            }
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP || !mediaPlayer.isPlaying()) {
            toggleMediaControl();
            return super.onKeyDown(keyCode, event);
        } else {
            pause();
            mediaController.showDefault();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Flips controller visibility: a showing controller gets autoHide, and a hidden one gets
     * showDefault.
     */
    private void toggleMediaControl() {
        if (mediaController.isShowing()) {
            mediaController.autoHide();
        } else {
            mediaController.showDefault();
        }
    }

    /**
     * The player is started only when ready; otherwise only STATE_PLAYING is recorded as the
     * target.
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
     * currentState becomes paused only if the player was actually playing, but targetState is set
     * to paused in every case.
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

    public void resume() {
        // With no surface and a suspended state, only STATE_RESUME is recorded as the target. In
        // the suspend-unsupported state, the video is reopened from videoUri.
        if (surfaceHolder == null && currentState == STATE_SUSPEND) {
            targetState = STATE_RESUME;
        } else if (currentState == STATE_SUSPEND_UNSUPPORTED) {
            openVideo();
        }
    }

    /**
     * While in a playback state, the player's duration is read once and cached: the first call may
     * read 125000 ms and later calls reuse it. Outside playback the result is -1. The int cast
     * limits the value to Integer.MAX_VALUE ms, about 24.8 days.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            if (duration <= 0) {
                duration = mediaPlayer.getDuration();
            }
        } else {
            duration = -1;
        }
        QLog.i("mDuration=%d", Integer.valueOf((int) duration));
        return (int) duration;
    }

    /**
     * Returns 0 when the player is not ready, and otherwise the player's position cast to int.
     */
    @Override
    public int getCurrentPosition() {
        int position;
        if (isInPlaybackState()) {
            position = (int) mediaPlayer.getCurrentPosition();
            QLog.i("position=%d", Integer.valueOf(position));
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * When the player is not ready, the position is kept in seekWhenReady instead of being sent to
     * the player.
     */
    @Override
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenReady = 0;
            return;
        }
        seekWhenReady = msec;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Reports the bufferPercentage field, which openVideo resets to 0, or 0 when there is no
     * player.
     */
    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * False when there is no player or it is in error, idle or preparing; the guarded calls above
     * rely on this to skip an unready player.
     */
    protected boolean isInPlaybackState() {
        return (mediaPlayer == null || currentState == STATE_ERROR || currentState == STATE_IDLE || currentState == STATE_PREPARING) ? false : true;
    }

    /**
     * Returns the pausable flag, which the constructor sets to true.
     */
    @Override
    public boolean isPlayable() {
        return pausable;
    }
}
