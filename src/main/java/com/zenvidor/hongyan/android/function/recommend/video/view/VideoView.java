/*
 * A frame layout that wraps a BaseVideoView with a cover image, play button, loading bar and media
 * controller, and drives playback for one bound video. setData or bindCommentData bind the data,
 * reset the player when the video id changes, and load the cover. startPlayback starts playing,
 * fetching the play URL first when none is known. Player and image callbacks live in small
 * listener classes that read and write this view's package-private fields. While attached, the
 * view subscribes to application events so it can react to network changes.
 */
package com.zenvidor.hongyan.android.function.recommend.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.function.detail.bean.HeadUrlCommentBean;
import com.zenvidor.hongyan.android.function.detail.bean.PlayStateEvent;
import com.zenvidor.hongyan.android.function.detail.fullscreen.FullscreenActivity;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.zenvidor.hongyan.android.function.recommend.video.request.VideoPlayRequest;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.media.BaseVideoView;
import com.zenvidor.hongyan.android.media.MediaControllerFrame;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.function.common.CommonDialog;

public class VideoView extends FrameLayout implements View.OnClickListener {

    public BaseVideoView videoView;
    public MediaControllerFrame mediaController;
    CommonDialog wifiDialog;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

    ImageView coverImage;

    ImageView firstTipView;
    private ImageView playButton;
    ProgressBar loadingBar;
    ImageView fullscreenButton;

    /**
     * Set by a pause or a completion and cleared by startPlayback. VideoPreparedListener reads it
     * to keep the cover up if a pause came in during preparation.
     */
    boolean paused = false;
    private boolean fullscreen = false;
    String imageUrl;
    String videoUrl;
    int videoId;
    private String nickname;
    private String girlId;

    /**
     * Set once the player reports the real size. Until then the cover bitmap's size drives the
     * layout, and binding a different video id clears it again.
     */
    boolean sizeKnown = false;

    int videoWidth = 0;
    int videoHeight = 0;

    private int listPosition; // 所在列表的位置

    private int layoutWidth;
    private int layoutHeight;

    /**
     * The start offset taken from a comment bean. It is applied once as a seek-on-prepare and then
     * set back to 0.
     */
    private int resumePosition = 0;

    VideoBean video;

    private VideoItemView.StateChangeListener playCallback;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering on attach and unregistering on detach means network events are delivered
        // only while the view is attached to a window.
        sfApplication.registerSubscriber(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sfApplication.unregisterSubscriber(this);
    }

    public void setVideoPlayViewCallback(VideoItemView.StateChangeListener callback) {
        playCallback = callback;
    }

    public void setListPosition(int position) {
        listPosition = position;
    }

    public void setLayoutSize(int width, int height) {
        // Only a real size change triggers a resize, so repeated binds with the same size do no
        // layout work.
        if (width != layoutWidth || height != layoutHeight) {
            layoutWidth = width;
            layoutHeight = height;
            // 更新布局大小
            adjustViewSize(videoWidth, videoHeight);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        videoView = (BaseVideoView) this.findViewById(R.id.videoView);
        videoView.setCanTogMediaController(false);
        mediaController = (MediaControllerFrame) this.findViewById(R.id.mediacontroller_frame);
        coverImage = (ImageView) this.findViewById(R.id.video_img);
        firstTipView = (ImageView) this.findViewById(R.id.first_video_tip);
        playButton = (ImageView) this.findViewById(R.id.video_play);
        loadingBar = (ProgressBar) this.findViewById(R.id.video_loading);
        fullscreenButton =
                (ImageView) mediaController.findViewById(R.id.mediacontroller_fullscreen);

        // The controller and the player are linked in both directions before the listeners are
        // bound.
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        mediaController.setOnTouchListener(new ContainerTouchListener(this));

        if (firstTipView != null) {
            firstTipView.setOnClickListener(this);
        }
        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        // Taps on the container itself go to ContainerClickListener, while this class's onClick
        // handles the child views.
        this.setOnClickListener(new ContainerClickListener(this));

        bindPlayerListeners();
    }

    private void bindPlayerListeners() {
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    /**
     * In portrait, fills the parent's width and keeps the aspect ratio. In landscape, uses the
     * smaller parent side as the height and derives the width from the ratio. Example in portrait:
     * a parent 1080 wide and a 1920x1080 video give 1080 by 1080/1920*1080, which is 607 after
     * truncation. Example in landscape: a 1920x1080 parent with the same video gives height 1080
     * and width 1080/1080*1920, which is 1920.
     */
    final void adjustViewSize(int width, int height) {
        View parent = (View) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        int newWidth = 0;
        int newHeight = 0;

        boolean portrait =
                this.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT;
        if (portrait) { // 竖屏, 让两边对齐
            int availWidth = parentWidth;
            newWidth = availWidth;
            newHeight = (int) ((float) availWidth / width * height);
        } else { // 横屏, v-center
            int availWidth = parentWidth;
            int availHeight = parentHeight;
            newHeight = Math.min(availWidth, availHeight);
            newWidth = (int) ((float) newHeight / height * width);
        }


        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = newWidth;
        lp.height = newHeight;
        this.setLayoutParams(lp);
    }

    public void setData(VideoBean video) {
        // The previous id is kept so the player is reset only when a different video is bound;
        // rebinding the same id leaves playback state alone.
        int oldVideoId = videoId;

        this.video = video;

        videoId = video.getP_id();
        imageUrl = video.getImg();
        videoUrl = video.getVideoUrl();
        nickname = video.getNickname();
        // The numeric beauty id is stored as a string, the same form bindCommentData receives from
        // the comment bean.
        girlId = Integer.toString(video.getBeauty_id());

        if (oldVideoId != videoId) {
            resetPlayerView();
            pausePlayer();
            sizeKnown = false;
        }

        resetCover();

        // On this path video is set, so the fullscreen button opens FullscreenActivity in onClick.
        fullscreenButton.setImageResource(R.drawable.video_dialog_expand);
    }

    public void bindCommentData(HeadUrlCommentBean comment, boolean autoPlay) {
        int oldVideoId = videoId;

        videoId = comment.getmId();
        imageUrl = comment.getmUrl();
        videoUrl = comment.getVideoUrl();

        nickname = comment.getGirlName();
        girlId = comment.getGirlId();

        if (oldVideoId != videoId) {
            resetPlayerView();
            pausePlayer();
            sizeKnown = false;
        }

        resetCover();
        // bindCommentData does not set video, so unless setData ran earlier, the fullscreen button
        // toggles the in-place fullscreen flag instead of opening an activity.
        fullscreenButton.setImageResource(R.drawable.video_dialog_full);
        resumePosition = comment.getVideoCurrentPosition();
        // A comment that was already playing resumes at once, skipping the network check.
        // Otherwise autoPlay goes through the wifi check first.
        if (comment.isVideoPlay()) {
            startPlayback();
        } else if (autoPlay) {
            startPlayWithNetworkCheck();
        }
    }

    private void resetCover() {
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        // An empty cover URL clears the image instead of requesting one.
        if (TextUtils.isEmpty(imageUrl)) {
            coverImage.setImageBitmap(null);
        } else {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, coverImage, imageOptions, new CoverImageLoadListener(this));
        }
    }

    /**
     * 弹出移动网络提示框
     */
    private void showWifiDialog() {
        // The dialog is built on first use and then reused for later prompts.
        if (wifiDialog == null) {
            // 弹出 "当前正在使用移动网络" 的提示框
            wifiDialog = new CommonDialog(getContext());
            wifiDialog.setTitle(getResources().getString(R.string.dialog_title_is_wifi));
            wifiDialog.setDescription(getResources().getString(R.string.dialog_description_is_wifi));
            wifiDialog.setOkText(getResources().getString(R.string.dialog_confirm_is_wifi));
            wifiDialog.setCancelText(getResources().getString(R.string.dialog_cancel_is_wifi));
            wifiDialog.setOkListener(new WifiDialogConfirmListener(this));
            wifiDialog.setCancelListener(new WifiDialogCancelListener(this));
        }
        wifiDialog.show();
    }

    private void getVideoUrl() {
        loadingBar.setVisibility(View.VISIBLE);
        // The id at request time is passed to PlayUrlCallback along with this view, so the
        // response can be compared with whatever id the view holds when it returns.
        int vid = videoId;
        VideoPlayRequest request = new VideoPlayRequest(vid, new PlayUrlCallback(this, vid));
        request.execute();
    }

    /**
     * 隐藏控制条, 显示封面与播放按钮
     */
    final void resetPlayerView() {
        mediaController.hide();
        loadingBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        if (videoView != null) {
            // Lets the screen turn off again; resumePlayback turns this back on.
            videoView.setScreenOnWhilePlaying(false);
        }
    }

    public void startPlayWithNetworkCheck() {
        AppLog.log("starplay");
        // Checks are ordered: no network shows a toast, a non-wifi connection asks through the
        // dialog, and only wifi plays directly.
        if (!RequestUtils.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), R.string.error_no_network, Toast.LENGTH_SHORT).show();
        } else if (!RequestUtils.isWifiConnected(getContext())) {
            showWifiDialog();
        } else {
            startPlayback();
        }
    }

    public void startPlayback() {
        paused = false;
        if (playCallback != null) {
            // The state listener is told about the start before any URL fetch or preparation
            // happens.
            playCallback.onStateChanged(true);
        }

        // 播放
        playButton.setVisibility(View.GONE);

        if (TextUtils.isEmpty(videoUrl)) {
            // With no URL, the address is fetched first and the loading bar stays visible
            // meanwhile.
            getVideoUrl();
            AppLog.log("mVideoPlayUrl is null");
        } else {
            if (videoView != null) {
                // A prepared player only needs start. Otherwise the path is set and start is
                // requested, and VideoPreparedListener hides the cover once the player is ready.
                if (videoView.isPrepared()) {
                    resumePlayback();
                } else {
                    loadingBar.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(videoUrl);
                    videoView.start();
                    // The saved position is handed to the player to seek to after preparing, then
                    // cleared so it is not applied again.
                    if (resumePosition > 0) {
                        videoView.setSeekWhenPrepared(resumePosition);
                        resumePosition = 0;
                    }
                }
            }
        }
    }

    private void resumePlayback() {
        coverImage.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        videoView.setScreenOnWhilePlaying(true);
        videoView.start();
    }

    public void pausePlayer() {
        paused = true;
        if (videoView != null) {
            // Unlike pausePlayback, this leaves the cover, play button and controller as they are.
            videoView.pause(true);
        }
    }

    public void pausePlayback() {
        paused = true;
        if (videoView != null) {
            videoView.pause();
        }
        resetPlayerView();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Event Handlers

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The play button goes through the same three network checks as startPlayWithNetworkCheck.
        if (id == R.id.video_play) {
            if (!RequestUtils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), R.string.error_no_network, Toast.LENGTH_SHORT).show();
            } else if (!RequestUtils.isWifiConnected(getContext())) {
                showWifiDialog();
            } else {
                startPlayback();
            }
        } else if (id == R.id.mediacontroller_fullscreen) {
            // 全屏按钮
            if (video != null) {
                boolean isPlaying = videoView.isPlaying();
                if (isPlaying) {
                    pausePlayback();
                    mediaController.hide();
                }
                FullscreenActivity.startVideo(v.getContext(), girlId, nickname, imageUrl, videoUrl, videoId, videoView.getCurrentPosition(), isPlaying);
            } else {
                // The icon is chosen from the old flag: going into fullscreen sets the small icon,
                // and leaving it sets the full one.
                fullscreenButton.setImageResource(fullscreen
                        ? R.drawable.video_dialog_full : R.drawable.video_dialog_small);
                fullscreen = !fullscreen;
                PlayStateEvent event = new PlayStateEvent();
                event.type = 2;
                sfApplication.postEvent(event);
            }
        } else if (id == R.id.first_video_tip) {
            firstTipView.setVisibility(View.GONE);
        } else if (id == R.id.video_img) {
            // Tapping the cover toggles the controller the way a container tap does, but without
            // requiring playback to be running.
            if (mediaController.isShowing()) {
                setFullscreenState(true);
            } else {
                setFullscreenState(false);
            }
        }
    }

    /**
     * isNowShow is the controller's current visibility: true hides it and false shows it. Either
     * way, a type 1 PlayStateEvent carries the same value in its fullscreen field.
     */
    public void setFullscreenState(boolean isNowShow) {
        if (isNowShow) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
        PlayStateEvent event = new PlayStateEvent();
        event.type = 1;
        event.fullscreen = isNowShow;
        sfApplication.postEvent(event);

    }


    /**
     * Delivered through the subscription made in onAttachedToWindow. Losing all connectivity
     * pauses without a prompt. Switching to mobile data stops playback if it is running and then
     * asks through the dialog before playing again.
     */
    public void onEventMainThread(ConnectChangeReceiver.NetworkState event) {
        /**
         * 处理网络 连接变化
         */
        if (!event.isConnected()) {
            // 没有网络时 停止播放
            pausePlayback();
        } else if (!event.isWifi()) { // 移动网络 提示用户
            if (videoView.isPlaying()) { // 正在播放, 收到结束播放通知
                pausePlayback();
            }
            // 弹出 "当前正在使用移动网络" 的提示框
            showWifiDialog();
        }
    }

    public Bitmap getTextureBitmap() {
        // A visible cover means no video frame is showing, so null is returned; otherwise the
        // frame comes from the player's texture.
        if (coverImage.getVisibility() != View.VISIBLE && videoView != null) {
            return videoView.getTextureBitmap();
        }
        return null;
    }
}
