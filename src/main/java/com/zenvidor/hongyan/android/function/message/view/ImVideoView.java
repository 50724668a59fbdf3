/*
 * Inline video player view: it shows a cover loaded from videoUrl, plays videoPath through a
 * VideoPlayer onto a TextureView, and drives a play button, a status play/pause button, a seek bar
 * and a loading spinner. setVideoSource must be called first, since it creates the player and
 * registers the click and seek listeners. play() waits for the texture surface, deferring through
 * pendingPlay, then acts on the player state, and the player callbacks update the controls. The
 * handler is sent message 2 whenever playback starts and message 1, delayed 3000 ms, on resume
 * from pause.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.player.VideoPlayer;
import com.zenvidor.hongyan.android.function.player.VideoPlayerListener;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.CommonDialog;

import java.io.IOException;

public class ImVideoView extends RelativeLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener, VideoPlayerListener {
    LinearLayout menuLayout;
    TextureView textureView;
    SeekBar seekBar;
    ImageView coverImage;
    CommonDialog wifiDialog;
    private ProgressBar loadingBar;
    private ImageView playButton;
    private ImageView statusPlayButton;
    private Surface surface = null;
    VideoPlayer player;
    /**
     * Set when play() is requested before a surface exists; onSurfaceTextureAvailable replays the
     * request and resetControls clears it.
     */
    private boolean pendingPlay;
    /**
     * URI given to ImageLoader for the cover image; playback itself uses videoPath.
     */
    String videoUrl;
    /**
     * Position passed to player.seekTo after every start; set back to 0 on completion and when the
     * surface is destroyed.
     */
    int playPosition = 0;
    private String videoPath;
    /**
     * Frame size reported by the prepared MediaPlayer; both stay 0 until onPrepared, which keeps
     * adjustVideoSize from doing anything.
     */
    int videoWidth, videoHeight;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    /**
     * Message 2 is sent on every start and removed on pause and reset; message 1 is rescheduled on
     * resume and removed on pause.
     */
    Handler handler = new VideoPlaybackHandler(this);
    {
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public ImVideoView(Context context) {
        super(context);
        initView(context);
    }

    public ImVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        String inflaterService = Context.LAYOUT_INFLATER_SERVICE;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(inflaterService);
        // Inflating with a null root drops the layout root's own layout parameters, so addView
        // applies this RelativeLayout's defaults.
        View videoView = inflater.inflate(R.layout.im_video_view, null);
        addView(videoView);
        menuLayout = (LinearLayout) videoView.findViewById(R.id.video_menu);
        coverImage = (ImageView) videoView.findViewById(R.id.video_img);
        playButton = (ImageView) videoView.findViewById(R.id.video_play);
        statusPlayButton = (ImageView) videoView.findViewById(R.id.video_status_play);
        seekBar = (SeekBar) videoView.findViewById(R.id.seekBar);
        textureView = (TextureView) videoView.findViewById(R.id.video_surface);
        // This view takes the surface callbacks, since play() cannot proceed until
        // onSurfaceTextureAvailable has created the Surface.
        textureView.setSurfaceTextureListener(this);
        loadingBar = (ProgressBar) videoView.findViewById(R.id.video_loading);
        // The Wi-Fi warning text is set once here; its OK and cancel listeners are attached again
        // on each play-button click.
        wifiDialog = new CommonDialog(context);
        wifiDialog.setTitle(context.getResources().getString(R.string.dialog_title_is_wifi));
        wifiDialog.setDescription(context.getResources().getString(R.string.dialog_description_is_wifi));
        wifiDialog.setOkText(context.getResources().getString(R.string.dialog_confirm_is_wifi));
        wifiDialog.setCancelText(context.getResources().getString(R.string.dialog_cancel_is_wifi));
    }

    public void setVideoSource(String videoPath, String videoUrl) {
        this.videoPath = videoPath;
        this.videoUrl = videoUrl;

        ImageLoader.getInstance().displayImage(videoUrl, coverImage, displayOptions, new
                VideoCoverLoadListener(this));

        // A fresh player is built on every call; play() also builds one when the surface was
        // destroyed and the old player released.
        player = new VideoPlayer();
        player.setListener(this);

        playButton.setOnClickListener(this);
        statusPlayButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        // Clicks on the view as a whole go to VideoPlayClickListener, apart from the two play
        // buttons handled by onClick.
        setOnClickListener(new VideoPlayClickListener(this));
    }

    /**
     * 根据控件宽高及上面获取的视频宽高计算出视频的显示宽高
     */
    final void adjustVideoSize() {
        int finalWidth;
        int finalHeight;
        int screenWidth = getWidth();
        int screenHeight = getHeight();
        // Returns early before the video is prepared or before layout, when either video dimension
        // or the view width is 0.
        if (videoWidth == 0 || videoHeight == 0 || screenWidth == 0) {
            return;
        }
        // 1 is Configuration.ORIENTATION_PORTRAIT.
        boolean isPortrait = getResources().getConfiguration().orientation == 1;
        // Portrait fills the view width and scales the height by the video's aspect ratio: view
        // width 1080 and video 640x360 give 1080 / 640 * 360 = 607.5, truncated to 607.
        if (isPortrait) {
            finalHeight = (int) ((float) screenWidth / videoWidth * videoHeight);
            finalWidth = screenWidth;
        } else {
            // Landscape fits the height to the smaller view side and scales the width to match: a
            // 1920x1080 view and 640x360 video give height 1080 and width 1080 / 360 * 640 = 1920.
            finalHeight = Math.min(screenWidth, screenHeight);
            finalWidth = (int) ((float) finalHeight / videoHeight * videoWidth);
        }
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(finalWidth,
                finalHeight);
        textureView.setLayoutParams(videoParams);
        // The cover gets the same size so it sits exactly over the video surface.
        coverImage.setLayoutParams(videoParams);
        post(new VideoLayoutRunnable(this));
    }

    /**
     * 播放
     */
    final void play() {
        // Without a surface the request is only remembered; onSurfaceTextureAvailable calls play()
        // again.
        if (surface == null) {
            pendingPlay = true;
            return;
        }
        playButton.setVisibility(INVISIBLE);
        if (videoPath == null || videoPath.isEmpty()) {
            ToastUtil.show("视频无法播放");
            return;
        }

        // The player is null after onSurfaceTextureDestroyed has released it.
        if (player == null) {
            player = new VideoPlayer();
            player.setListener(this);
        }
        switch (player.getState()) {
            // IDLE starts asynchronous preparation, and onPrepared later sizes the view and calls
            // startPlayback. Any exception during setup resets the controls, so the play button
            // and cover show again.
            case IDLE://空闲状态
                try {
                    loadingBar.setVisibility(View.VISIBLE);
                    player.setSurface(surface);
                    player.prepareVideoAsync(videoPath);
                } catch (IllegalArgumentException e) {
                    resetControls();
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    resetControls();
                    e.printStackTrace();
                } catch (IOException e) {
                    resetControls();
                    e.printStackTrace();
                }
                break;
            // Already preparing: only the spinner is shown, and onPrepared will start playback.
            case PREPAREING://准备中
                loadingBar.setVisibility(View.VISIBLE);
                break;
            // Prepared, paused and completed players can be started directly.
            case PREPAREED://准备就绪
            case PAUSE://暂停
            case COMPLETE://完成
                startPlayback();
                break;
            // Other states, such as PLAYING and SEEK_TO, are left untouched.
            default:
                break;
        }
    }

    /**
     * Hides the spinner and cover, starts the player and then seeks to playPosition;
     * onSeekComplete starts the player again only if it is not already playing.
     */
    private void startPlayback() {
        loadingBar.setVisibility(INVISIBLE);
        coverImage.setVisibility(INVISIBLE);
        if (player != null) {
            player.start();
            player.seekTo(playPosition);
            statusPlayButton.setImageResource(R.drawable.video_status_stop);
            handler.sendEmptyMessage(2);
        }
    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        adjustVideoSize();
        // The seek bar range is the duration that MediaPlayer reports, in milliseconds.
        seekBar.setMax(mediaPlayer.getDuration());
        startPlayback();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (player.getState() != VideoPlayer.PlayerState.PAUSE) {// 由暂停进入播放之后不需要再调用start()
            if (!player.isPlaying()) {
                player.start();
                statusPlayButton.setImageResource(R.drawable.video_status_stop);
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion shows the cover and play button again and rewinds, so the next play starts
        // from 0.
        resetControls();
        playPosition = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_status_play:
                // The status button toggles: it pauses while PLAYING, resumes while PAUSE, and
                // does nothing in any other state.
                if (player.getState() == VideoPlayer.PlayerState.PLAYING) {
                    pausePlayback();
                } else if (player.getState() == VideoPlayer.PlayerState.PAUSE) {
                    player.start();
                    statusPlayButton.setImageResource(R.drawable.video_status_stop);
                    handler.sendEmptyMessage(2);
                    // Removing before sending keeps a single pending message 1, due 3000 ms after
                    // the resume.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 3000);
                }
                break;
            case R.id.video_play:
                // With no network a toast is shown and nothing plays; on a non-Wi-Fi connection
                // the dialog asks first, and VideoRetryClickListener or VideoDismissClickListener
                // handle the answer.
                if (!RequestUtils.isNetworkConnected(getContext())) {
                    Toast.makeText(getContext(), R.string.error_no_network,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!RequestUtils.isWifiConnected(getContext())) {
                    wifiDialog.setOkListener(new VideoRetryClickListener(this));
                    wifiDialog.setCancelListener(new VideoDismissClickListener(this));
                    wifiDialog.show();
                    return;
                }
                play();
                break;
        }

    }

    /**
     * Pause for outside callers: the player is paused only in PLAYING or SEEK_TO, but the controls
     * are reset in every case, so the cover and play button reappear and keep-screen-on is
     * cleared.
     */
    public void pauseVideo() {
        textureView.setKeepScreenOn(false);
        if (player != null) {
            if (player.getState() == VideoPlayer.PlayerState.PLAYING ||
                    player.getState() == VideoPlayer.PlayerState.SEEK_TO) {
                this.player.pause();
            }
        }
        resetControls();
    }

    /**
     * Status-button pause: the menu stays visible, the icon switches to start, and pending
     * messages 1 and 2 are removed.
     */
    private void pausePlayback() {
        player.pause();
        menuLayout.setVisibility(View.VISIBLE);
        statusPlayButton.setImageResource(R.drawable.video_status_start);
        handler.removeMessages(1);
        handler.removeMessages(2);
    }

    /**
     * 播放view初始化完毕
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new texture gets its own Surface, and a play() deferred through pendingPlay runs
        // now.
        surface = new Surface(surfaceTexture);
        if (pendingPlay) {
            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Releasing and nulling the player makes the next play() build a new one in IDLE and
        // prepare it from scratch.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        resetControls();
        playPosition = 0;
        // Clearing the surface makes later play() calls wait for a new texture.
        surface = null;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Shared reset after errors, completion, outside pause and surface loss; clearing pendingPlay
     * keeps a deferred play from firing when a surface appears later.
     */
    private void resetControls() {
        menuLayout.setVisibility(INVISIBLE);
        loadingBar.setVisibility(INVISIBLE);
        playButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        handler.removeMessages(2);
        pendingPlay = false;
    }
}
