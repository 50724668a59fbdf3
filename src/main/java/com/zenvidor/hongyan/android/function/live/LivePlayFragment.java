/*
 * Runs the screen for watching one live stream or its recording. bindLiveBean drives setup: it
 * picks the stream or recording URL, inflates the matching controls, starts playback and fires the
 * anchor, contribution and rank requests whose callbacks fill the header. Chat-room events come in
 * through the onEvent methods registered in onCreate. They are filtered, deduplicated and turned
 * into gift animations, viewer-list changes and comment rows. Outgoing share, entry, follow and
 * text messages go to the same room, whose target id is the live id as a string. The blacklist and
 * shut-up flags set by events and callbacks gate later playback and input.
 */
package com.zenvidor.hongyan.android.function.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.ActivityStack;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ChatMessageEvent;
import com.zenvidor.hongyan.android.common.LiftBanMessageEvent;
import com.zenvidor.hongyan.android.common.request.AttendRequest;
import com.zenvidor.hongyan.android.common.request.UserInfoRequest;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.bean.AccountInfo;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.zenvidor.hongyan.android.function.common.UserInfoDialog;
import com.zenvidor.hongyan.android.function.detail.ReportDialog;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.function.detail.request.ShutUpStatusRequest;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.honey.HoneyListActivity;
import com.zenvidor.hongyan.android.function.live.adapter.CommentAdapter;
import com.zenvidor.hongyan.android.function.live.adapter.EnterUserAdapter;
import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveCommentBean;
import com.zenvidor.hongyan.android.function.live.bean.LiveGirlBean;
import com.zenvidor.hongyan.android.function.live.chatroom.ChatRoomJoiner;
import com.zenvidor.hongyan.android.function.live.dialog.ContributionPopup;
import com.zenvidor.hongyan.android.function.live.dialog.VideoTextureView;
import com.zenvidor.hongyan.android.function.live.message.EntryMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveGiftMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveInBlackMessage;
import com.zenvidor.hongyan.android.function.live.message.LiveShutupMessage;
import com.zenvidor.hongyan.android.function.live.message.QuitMessage;
import com.zenvidor.hongyan.android.function.live.message.ShareMessage;
import com.zenvidor.hongyan.android.function.live.message.ZhenAiMessage;
import com.zenvidor.hongyan.android.function.live.request.LiveBeautyInfoRequest;
import com.zenvidor.hongyan.android.function.message.request.BeautyStarGiftRankRequest;
import com.zenvidor.hongyan.android.function.recommend.girl.RankPoller;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.function.share.CommonShareData;
import com.zenvidor.hongyan.android.function.share.ShareActivity;
import com.zenvidor.hongyan.android.function.share.ShareEvent;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.InputHelper;
import com.zenvidor.hongyan.android.utils.KeyboardUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.GiftRankDialog;
import com.zenvidor.hongyan.android.view.HeaderView;
import com.zenvidor.hongyan.android.view.MessageDialog;
import com.e.a.b_2;
import com.qukan.playsdk.IMediaPlayer;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment that owns the video view, the comment list, the entered-user strip and the popups. It
 * is its own click handler, listens to LiveOverFragment so replay can be started, and listens to
 * InputHelper so the layout can react to the soft keyboard.
 */
public class LivePlayFragment extends BaseFragment implements
        View.OnClickListener, LiveOverFragment.LiveOverListener,
        InputHelper.InputHelperListener {
    private static final String TAG = LivePlayFragment.class.getSimpleName();
    private View contentContainer;
    private VideoTextureView videoView;

    private ViewStub bufferingStub;
    private View bufferingView;

    private ViewStub mediaControllerStub;
    private ViewStub liveInputStub;



    private MediaControlView mediaControlView;
    private View inputStubView;
    private View opLayout;
    private View inputLayout;

    private MediaPlaybackController mediaController;
    private ImageView shareButton;
    private ImageView giftButton;
    private ImageView inputButton;
    /**
     * 贡献榜
     */
    private TextView bangdanText;
    /**
     * 明星榜排名
     */
    private TextView starRankText;

    private HeaderView contributionAvatar;
    private ContributionPoller contributionPoller;
    List<ContributeBean> contributeList;
    private ContributionPopup contributionDialog;

    IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    /**观看人数*/
    private int personNum;

    /**
     * The current user's own EntryMessage, captured the first time handleMessageContent sees an
     * entry with the user's uid. sendComment encodes it into each outgoing text message's extra.
     */
    private EntryMessage selfEntryMessage;

    UserInfoDialog userInfoDialog;
    private LiveMessageConverter chatMessageManager;
    private ChatRoomJoiner chatRoomConnection;


    /**
     * True while the user may not comment. It is set by a shut-up message aimed at this user or by
     * the anchor info, and the input button then shows a dialog instead of opening the editor.
     */
    private boolean isAbandoned;

    /**
     * Once true, incoming chat events are dropped and bindLiveBean stops before requesting or
     * playing anything. showBlacklistDialog sets it as well.
     */
    private boolean inBlacklist = false;
    private View topLayout;
    private PlayerCallback playerCallback;
    /**
     * Sliding window of the last 10 accepted messages, used only to drop repeats by sent time.
     */
    private List<Message> recentMessages;

    private View attendTips;
    boolean hasStarted = false;
    private LiveLoadingView loadingView;
    private RankPoller girlStatusWatcher;
    GiftRankDialog tipDialog;
    private BeautyStarGiftRankRequest starRankRequest;
    ExtInfo extInfo;

    UserInfoRequest userInfoRequest;
    private AttendRequest attendRequest;
    private HeaderView anchorAvatar;
    private TextView watchCountText;
    private TextView attendText;
    private ImageView closeButton;
    private RecyclerView contributionRecycler;
    private View avatarLayout;

    private RecyclerView commentRecycler;
    EnterUserAdapter enterUserAdapter;
    private CommentAdapter commentAdapter;
    private int avatarSize;
    private int commentWidth;
    List<EnterUserBean> enterUsers;
    private TextView liveTypeText;
    private EditText inputEdit;
    private TextView sendText;
    private PopupWindow popupWindow;
    private int popupPadding;
    private InputHelper inputHelper;
    LiveBean liveBean;
    LiveGirlBean liveGirlBean;
    LiveOverFragment liveOverFragment;
    private FrameLayout channel1Layout;
    private FrameLayout channel2Layout;
    private LiveAnimationController animationController;
    private ReportDialog detailDialog;
    /**
     * When true, showContributionDialog hides the popup's loading indicator before filling it with
     * contributeList.
     */
    boolean contributionPending = false;
    /**
     * Null until bindLiveBean chooses the stream or recording URL. startPlayback does nothing
     * while it is null.
     */
    private String videoPath = null;

    /**
     * Starts as true and is overwritten from the bean in bindLiveBean. switchToReplay sets it to
     * false. It selects the controls, the seek offset and the gift source code.
     */
    boolean isLive = true;
    /**
     * 输入框是否已经激活
     */
    boolean inputVisible = false;
    int shutUpSeconds = 0;

    int pendingRetryCount = 0;

    /**
     * Stores the bean under "livebean", the key onViewCreated reads back to bind the screen.
     */
    public static LivePlayFragment newInstance(LiveBean liveBean) {
        LivePlayFragment f = new LivePlayFragment();
        Bundle args = new Bundle();
        args.putSerializable("livebean", liveBean);
        f.setArguments(args);
        return f;
    }

    /**
     * Set to null in onDestroy after its queue is cleared, which is why updateAttendButton checks
     * it before use.
     */
    Handler handler = new LivePlayHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sfApplication.registerSubscriber(this);
        // Capacity of 10 matches the trim limit in onEventMainThread(ChatMessageEvent).
        recentMessages = new ArrayList<Message>(10);
        avatarSize = DensityUtils.dpToPx(50);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        commentWidth = metric.widthPixels - DensityUtils.dpToPx(179);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_live_play, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoView = (VideoTextureView) view.findViewById(R.id.video_view);
        bufferingStub = (ViewStub) view.findViewById(R.id.viewstub_buffering);
        mediaControllerStub = (ViewStub) view.findViewById(R.id.mediacontroller_stub);
        liveInputStub = (ViewStub) view.findViewById(R.id.live_input_stub);

        // Auto-hide is turned off so the controller's visibility is decided only by
        // setupMediaControls and the locked flag.
        mediaController = new MediaPlaybackController(getActivity());
        mediaController.setAutoHideEnabled(false);
        mediaController.setProgressListener(new PlaybackProgressListener(this));
        videoView.setMediaController(mediaController);

        // 视频容器铺满窗口可见区域
        View container = view.findViewById(R.id.video_container);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        Rect visibleFrame = new Rect();
        view.getWindowVisibleDisplayFrame(visibleFrame);
        params.width = visibleFrame.width();
        params.height = visibleFrame.height();

        // Sized from the window's visible frame, because the container's own size isn't known
        // before the first layout pass.
        container.setLayoutParams(params);
        topLayout = view.findViewById(R.id.top_layout);
        popupPadding = getResources().getDimensionPixelSize(
                R.dimen.popupwindow_bg_arraw_padding);
        inputHelper = new InputHelper(getActivity(), this);
        anchorAvatar = (HeaderView) view.findViewById(R.id.avatar);
        liveTypeText = (TextView) view.findViewById(R.id.live_type);
        watchCountText = (TextView) view.findViewById(R.id.watch_count);
        attendText = (TextView) view.findViewById(R.id.tv_attention);
        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        contributionRecycler = (RecyclerView) view.findViewById(R.id.recylerView);
        avatarLayout = view.findViewById(R.id.avatar_layout);
        commentRecycler = (RecyclerView) view.findViewById(R.id.comment_rcv);
        channel1Layout = (FrameLayout) view.findViewById(R.id.channel1);
        channel2Layout = (FrameLayout) view.findViewById(R.id.channel2);
        view.findViewById(R.id.bangdan_layout).setOnClickListener(this);
        bangdanText = (TextView) view.findViewById(R.id.bangdan);
        starRankText = (TextView) view.findViewById(R.id.star_rank);
        starRankText.setOnClickListener(this);
        attendTips = view.findViewById(R.id.attend_tips);

        contentContainer = view.findViewById(R.id.content_container);
        // The content area and the comment list get separate touch listeners, so touches on
        // comments are handled apart from touches on the rest of the overlay.
        contentContainer.setOnTouchListener(new LivePlayTouchListener(this));
        commentRecycler.setOnTouchListener(new LivePlayPassiveTouchListener(this));
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        contributionRecycler.setLayoutManager(llm);
        LinearLayoutManager rcvLlm = new LinearLayoutManager(getActivity());
        rcvLlm.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(rcvLlm);
        loadingView = (LiveLoadingView) view.findViewById(R.id.live_loading_view);
        // The loading overlay starts fully opaque and reset, and stays until playback callbacks
        // fade or remove it.
        loadingView.resetLoading();
        loadingView.setAlpha(1);
        Bundle intent = getArguments();
        if (intent != null) {
            liveBean = (LiveBean) intent.getSerializable("livebean");
        }
        // bindLiveBean must run after the views above are looked up, because it returns early
        // while anchorAvatar is null.
        if (liveBean != null) {
            bindLiveBean(liveBean);
        }
        initCommentList();
        requestDetail();
    }

    /**
     * Fires a ShutUpStatusRequest whose result goes to OnlineCountCallback. Nothing here waits for
     * it.
     */
    private void requestDetail() {
        ShutUpStatusRequest request = new ShutUpStatusRequest(new OnlineCountCallback(this));
        request.execute();
    }

    /**
     * Creates the converter that holds all comment rows and seeds the adapter with its tip rows,
     * so the list isn't empty before any chat message arrives.
     */
    private void initCommentList() {
        chatMessageManager = new LiveMessageConverter(getActivity());
        List<LiveCommentBean> tips = chatMessageManager.addCommentTips();
        commentAdapter = new CommentAdapter(getActivity(), tips, this);
        commentRecycler.setAdapter(commentAdapter);
    }

    /**
     * Pulls the converter's full list into the adapter and jumps to the last row, so the newest
     * comment stays in view. For example, with 25 rows it scrolls to position 24.
     */
    private void refreshCommentList() {
        List<LiveCommentBean> messageList = chatMessageManager.getMessages();
        commentAdapter.setData(messageList);
        int itemCount = messageList.size();
        RecyclerView.LayoutManager lm = commentRecycler.getLayoutManager();
        lm.scrollToPosition(itemCount - 1);
    }

    /**
     * Request code 0 is the one onActivityResult answers by joining the chat room.
     */
    private void startLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Only does something once the live input stub has been inflated and inputEdit exists.
     */
    private void setupEditorAction() {
        if (inputEdit != null) {
            inputEdit.setOnEditorActionListener(new LiveCommentEditorListener(this));
        }
    }

    /**
     * Builds the bottom controls for the current mode. Live mode inflates the input stub and uses
     * its operation bar with no seek control view. Replay mode inflates the media control stub and
     * hands it to the controller. Either way the share, gift and contribution views come from the
     * chosen layout and the gift button is hidden for non-default roles. It can run twice (from
     * bindLiveBean and then switchToReplay), so each stub is inflated only once: a ViewStub leaves
     * its parent after inflating and can't be inflated again.
     */
    private void setupMediaControls() {
        if (isLive) {
            // 直播模式下isLive为true
            if (inputStubView == null) {
                inputStubView = liveInputStub.inflate();
                opLayout = inputStubView.findViewById(R.id.op_layout);
                //编辑评论框
                inputLayout = inputStubView.findViewById(R.id.input_layout);
                //输入按钮事件
                inputButton = (ImageView) inputStubView.findViewById(R.id.input);
                inputButton.setOnClickListener(this);
                //发送评论按钮
                sendText = (TextView) inputStubView.findViewById(R.id.send);
                sendText.setOnClickListener(this);
                inputEdit = (EditText) inputStubView.findViewById(R.id.edit_input);
                setupEditorAction();
            }
            if (mediaControlView != null) {
                mediaControlView.setVisibility(View.GONE);
            }
            // opLayout is only assigned inside the inflate block above, so this relies on the live
            // stub having been inflated on this or an earlier call.
            shareButton = (ImageView) opLayout.findViewById(R.id.share);
            giftButton = (ImageView) opLayout.findViewById(R.id.gift);
            if (!AccountManager.getInstance().isRoleDefault()) {
                giftButton.setVisibility(View.GONE);
            };
            View contribution = opLayout.findViewById(R.id.contribution_layout);
            contribution.setOnClickListener(this);
            contributionAvatar = (HeaderView) opLayout
                    .findViewById(R.id.contribution_avatar);
            // With no control view, the live stream shows no seek or progress UI.
            mediaController.setControlView(null);
        } else {
            if (mediaControlView == null) {
                mediaControlView = (MediaControlView) mediaControllerStub
                        .inflate();
            }
            mediaController.setControlView(mediaControlView);
            if (inputStubView != null) {
                inputStubView.setVisibility(View.GONE);
            }
            shareButton = (ImageView) mediaControlView.findViewById(R.id.share);
            giftButton = (ImageView) mediaControlView.findViewById(R.id.gift);
            if (!AccountManager.getInstance().isRoleDefault()) {
                giftButton.setVisibility(View.GONE);
            };
            View contribution = mediaControlView
                    .findViewById(R.id.contribution_layout);
            contribution.setOnClickListener(this);
            contributionAvatar = (HeaderView) mediaControlView
                    .findViewById(R.id.contribution_avatar);
        }
        shareButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        if (mediaController != null) {
            // Locked in live mode and unlocked in replay. The video view is also told which mode
            // applies.
            mediaController.setLocked(isLive);
        }
        videoView.setIsLiveOrReplay(isLive);
    }

    /**
     * Requires both a path and the video view. The stored error, completion and info listeners are
     * applied again here because their setters may have been called before the view was ready.
     * reopenVideo then starts loading the path.
     */
    private void startPlayback() {
        if (videoPath == null || videoView == null) {
            return;
        }
        videoView.setVideoPath(videoPath);
        if (errorListener != null) {
            videoView.setOnErrorListener(errorListener);
        }
        if (completionListener != null) {
            videoView.setOnCompletionListener(completionListener);
        }
        if (infoListener != null) {
            videoView.setOnInfoListener(infoListener);
        }
        videoView.requestFocus();
        videoView.reopenVideo();
    }

    /**
     * Shows the buffering state only. The player itself is not paused here.
     */
    public void pauseVideo() {
        videoView.showBuffering();
    }

    public void resumeVideo() {
        videoView.reopenVideo();
    }

    /**
     * The rank poller exists only when bindLiveBean found a star activity. It runs between
     * onResume and onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (girlStatusWatcher != null) {
            girlStatusWatcher.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (girlStatusWatcher != null) {
            girlStatusWatcher.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pending handler work is removed before the handler is set to null, so no queued message runs
     * against a destroyed fragment. Event delivery is stopped before release() tears down the
     * player and chat room.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inputHelper != null) {
            inputHelper.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        sfApplication.unregisterSubscriber(this);
        release();

    }

    /**
     * Clears the entered-user list and pushes the now empty list to the adapter, closes the first
     * open popup, releases the player and stops the progress updates and the contribution poller.
     * It then leaves the chat room and stops the rank poller.
     */
    public void release() {
        if (animationController != null) {
            animationController.release();
            animationController = null;
        }
        if (enterUsers != null) {
            enterUsers.clear();
        }
        if (enterUserAdapter != null) {
            enterUserAdapter.setData(enterUsers);
        }
        dismissPopups();
        videoView.release(true);
        mediaController.cancelUpdates();
        if (contributionAvatar != null) {
            contributionAvatar.setHeaderUrl(null);
        }
        if (contributionPoller != null) {
            contributionPoller.stop();
        }
        if (chatRoomConnection != null) {
            chatRoomConnection.leave();
        }
        if (girlStatusWatcher != null){
            girlStatusWatcher.stop();
        }
    }

    @Override
    public void onInputStateChanged(boolean show) {
        boolean oldValue = inputVisible;
        inputVisible = show;
        if (inputEdit != null) {
            if (show) {
                inputEdit.setBackgroundResource(R.drawable.white_corner_bg);
                inputEdit.setHint("");
                inputEdit.setCursorVisible(true);
            } else {
                inputEdit.setBackgroundResource(R.drawable.transparent_white_corner_bg);
                inputEdit.setHint(R.string.live_input_hint);
                inputEdit.setCursorVisible(false);
                opLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
            }
        }
        if (oldValue != show) {
            setControllerVisible(show);
            animateTopLayout(show);
        }
    }

    private void setControllerVisible(boolean visible) {
        applyAnimationState(visible);
    }

    /**
     * Runs a 200 ms translationY animation on the top bar, from 0 to minus its width while input
     * is active, and back to 0 when input ends.
     */
    private void animateTopLayout(boolean hasInput) {
        if (hasInput) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(topLayout, "translationY",
                    new float[]{0, -topLayout.getWidth()});
            anim.setDuration(200);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(topLayout, "translationY",
                    new float[]{-topLayout.getWidth(), 0});
            anim.setDuration(200);
            anim.start();
        }
    }

    /**
     * Shows the follow hint and bounces it 6 dp down and back over 500 ms. LiveTimerAnimListener
     * receives the animation callbacks.
     */
    final void showAttendTips() {
        attendTips.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(attendTips, "translationY", new float[]{0, DensityUtils.dpToPx(6), 0});
        anim.setDuration(500);
        anim.start();
        anim.addListener(new LiveTimerAnimListener(this));
    }

    /**
     * Removes the hint from its parent instead of hiding it, so it can't reappear on screen. A
     * second call finds no parent and does nothing.
     */
    final void hideAttendTips() {
        ViewParent parent = attendTips.getParent();
        if (parent != null){
            ViewGroup group = (ViewGroup) parent;
            group.removeView(attendTips);
        }
    }

    /**
     * While input is visible, the big-gift animation is told to stay centred. The call is skipped
     * before bindLiveBean creates the controller or after release clears it.
     */
    private void applyAnimationState(boolean visible) {
        if (animationController != null) {
            animationController.setBigGiftCentered(visible);
        }
    }

    /**
     * Notified from showBlacklistDialog once playback has been shut down because of a blacklist.
     */
    public static interface PlayerCallback {
        public void onBlacklistBlocked();
    }

    /**
     * Only stores the listener. bindLiveBean installs LivePreparedListener on the video view
     * instead.
     */
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Applied at once when the view exists, and kept so startPlayback can apply it again. The info
     * and completion setters below follow the same pattern.
     */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
        if (videoView != null) {
            videoView.setOnErrorListener(errorListener);
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
        if (videoView != null) {
            videoView.setOnInfoListener(infoListener);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
        if (videoView != null) {
            videoView.setOnCompletionListener(completionListener);
        }
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * A finished share posts a share message into the room.
     */
    public void onEvent(ShareEvent event) {
        sendShareMessage();
    }

    /**
     * Handles a successful type 6 event for this room's anchor. It flips the attend flag first and
     * then moves the fan count in the new direction. For example, attend 0 with 120 fans becomes
     * attend 1 with 121 fans. It then refreshes the follow button and any open anchor dialog, and
     * posts a follow notice to the room.
     */
    public void onEventMainThread(DetailEvent event) {
        if (6 == event.type
                && !event.failed
                && liveBean != null
                && liveBean.getBeauty_uid().equals(event.message)) {
            liveGirlBean.setAttend(liveGirlBean.isAttend() ? 0 : 1);
            liveGirlBean.setBeauty_fans_num(liveGirlBean.isAttend() ? liveGirlBean
                    .getBeauty_fans_num() + 1 : liveGirlBean.getBeauty_fans_num() - 1);
            updateAttendButton(liveGirlBean);
            if (userInfoDialog != null && userInfoDialog.isShowing() && userInfoDialog.isBeautyMode()) {
                userInfoDialog.bindLiveGirl(liveGirlBean);
            }
            sendZhenAi();
        }
    }

    /**
     * 最近收到的消息中是否已有相同发送时间的消息
     */
    private boolean isDuplicateMessage(Message message) {
        if (recentMessages.size() == 0) {
            return false;
        }
        Iterator<Message> iter = recentMessages.iterator();
        while (iter.hasNext()) {
            Message current = iter.next();
            if (message.getSentTime() == current.getSentTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pipeline for every room message. It drops everything while blacklisted and drops messages
     * for other rooms or with a repeated sent time. It records the message in the 10-entry window
     * and reacts to gift, shut-up and blacklist content. Every message that gets past the filters
     * is then passed to the animation controller, the viewer-list logic and the comment list.
     */
    public void onEventMainThread(ChatMessageEvent event) {
        if (inBlacklist) {
            return;
        }
        Message message = event.getMessage();
        if (!message.getTargetId().equals(Integer.toString(liveBean.getId()))) {
            return;
        }
        if (isDuplicateMessage(message)) {
            return;
        }
        recentMessages.add(message);
        // Trims from the front, so adding an 11th message drops the oldest one at index 0.
        while (recentMessages.size() > 10) {
            recentMessages.remove(0);
        }
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof LiveGiftMessage) {
            LiveGiftMessage giftMessage = (LiveGiftMessage) messageContent;
            bangdanText.setText(getString(R.string.live_bangdan,
                    giftMessage.getBeauty_meili()));
            if (liveGirlBean != null){
                liveGirlBean.setBeauty_meili(giftMessage.getBeauty_meili());
            }
            if (contributionPoller != null){
                // A gift changes the ranking, so the contribution list is refreshed along with the
                // charm value shown in the header.
                contributionPoller.scheduleRefresh();
            }
        } else if (messageContent instanceof LiveShutupMessage){
            LiveShutupMessage liveShutupMessage = (LiveShutupMessage) messageContent;
            String u_id = String.valueOf(liveShutupMessage.getU_id());
            String uid = AccountManager.getInstance().getAccountInfo().getUid();
            // Only a shut-up aimed at the current user takes away input: typed text is cleared and
            // the keyboard closed.
            if (u_id.equals(uid)){
                isAbandoned = true;
                if (inputEdit != null) {
                    inputEdit.setText("");
                }
                KeyboardUtils.hideKeyboard(getActivity());
            }
        } else if (messageContent instanceof LiveInBlackMessage){
            LiveInBlackMessage liveInBlackMessage = (LiveInBlackMessage) messageContent;
            String in_blacklist_for_id = String.valueOf(liveInBlackMessage.getIn_blacklist_for_id());
            boolean isMe = in_blacklist_for_id.equals(AccountManager.getInstance().getAccountInfo().getUid());
            if (isMe){
                if (liveBean != null) {
                    String beauty_uid = liveBean.getBeauty_uid();
                    String blockerId = String.valueOf(liveInBlackMessage.getIn_blacklist_by_id());
                    // The block counts only when the blocker is this room's anchor. Blacklist
                    // actions by others are shown as comments but don't stop playback.
                    boolean isOk = beauty_uid.equals(blockerId);
                    if (isOk){
                        inBlacklist = true;
                        showBlacklistDialog(true);
                    }
                }
            }
        }
        // This still runs for the message that just triggered a blacklist, because the inBlacklist
        // check happens only on entry.
        animationController.onGiftMessage(message);
        handleMessageContent(message.getContent());
        chatMessageManager.addRongMessage(message);
        refreshCommentList();
    }

    /**
     * 融云连接状态变化时加入或挂起聊天室
     */
    public void onEventMainThread(ConnectionStatus connectionStatus) {
        // Any status other than CONNECTED or DISCONNECTED is ignored. Before connectChatRoom has
        // created the joiner, both branches do nothing.
        if (connectionStatus.equals(ConnectionStatus.CONNECTED)) {
            if (chatRoomConnection != null) {
                chatRoomConnection.joinRoom();
            }
        } else if (connectionStatus.equals(ConnectionStatus.DISCONNECTED)) {
            if (chatRoomConnection != null) {
                chatRoomConnection.onIdle();
            }
        }
    }

    /**
     * Creates the room joiner at most once per fragment, wiring the entered-user callback and the
     * play listener. Later calls, for example after login returns, only restart its maintenance.
     */
    final void connectChatRoom() {
        if (chatRoomConnection == null && liveBean != null) {
            chatRoomConnection = new ChatRoomJoiner(liveBean.getId());
            chatRoomConnection.setUserCallback(new EnterUserListCallback(this));
            chatRoomConnection.setListener(new FragmentPlayListener(this));
        }
        if (chatRoomConnection != null) {
            chatRoomConnection.startMaintaining();
        }
    }

    /**
     * Applies the anchor info response. A block in either direction opens the dialog, with the
     * text chosen by whether the current user is the one blocked. The comment ban comes from the
     * anchor info. Only live mode takes the server's time difference as the seek offset.
     */
    void updateGirlInfo(LiveGirlBean result) {
        if (result == null) {
            return;
        }
        inBlacklist = result.isSelf_in_blacklist()
                || result.Is_others_in_myblacklist();
        if (inBlacklist) {
            showBlacklistDialog(result.isSelf_in_blacklist());
        }
        isAbandoned = result.isAbandon();
        anchorAvatar.setIsVip(false);
        anchorAvatar.setHeaderUrl(result.getHeader());
        anchorAvatar.setBorder(1, result.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        personNum = result.getPerson_num();
        watchCountText.setText(Integer.toString(personNum));
        bangdanText.setText(getString(R.string.live_bangdan,
                result.getBeauty_meili()));
        updateAttendButton(result);
        if (isLive){
            mediaController.setSeekOffsetSeconds(result.getTime_diff());
        }
    }

    /**
     * The follow button stays visible for other anchors not yet followed. Following, or viewing
     * one's own room, hides it and also clears queued handler work and removes the follow hint.
     */
    void updateAttendButton(LiveGirlBean result) {
        attendText.setVisibility(View.VISIBLE);
        //主播本人或已经关注时隐藏关注按钮
        boolean ismv = result.getBeauty_uid().equals(
                AccountManager.getInstance().getAccountInfo().getUid());
        if (result.isAttend() || ismv) {
            attendText.setVisibility(View.GONE);
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
                hideAttendTips();
            }
        } else {
            attendText.setText(R.string.title_attent);
        }
        refreshUi();
    }

    /**
     * Closes the first open popup and tears down playback: the controller is detached and the
     * player released and hidden. The dialog's confirm and cancel both go to fragment listeners,
     * and the host is notified through PlayerCallback.
     */
    final void showBlacklistDialog(boolean isSelfInBlacklist) {
        inBlacklist = true;
        dismissPopups();
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.show();
        int stringId = isSelfInBlacklist ? R.string.live_cannot_play_in_blacklist : R.string.live_cannot_play_because_other_in_my_blacklist;
        dialog.setTips(stringId);
        dialog.setOnCancelListener(new LivePlayCancelListener(this));
        dialog.setConfirmListener(new LivePlayCloseListener(this));
        videoView.setMediaController(null);
        videoView.release(true);
        videoView.setVisibility(View.GONE);

        if (playerCallback != null) {
            playerCallback.onBlacklistBlocked();
        }
    }

    /**
     * The bean is always stored, but nothing else happens before the views exist or once
     * blacklisted. Otherwise it starts the user, anchor and contribution requests, plus the rank
     * poller when a star activity is running, and fills the header. It chooses the URL and builds
     * the controls before starting playback. It finally creates the gift animation controller and
     * labels the loading overlay.
     */
    public void bindLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
        if (anchorAvatar == null || liveBean == null || inBlacklist) {
            return;
        }

        userInfoRequest = new UserInfoRequest(AccountManager.getInstance()
                .getAccountInfo().getUid(), new ExtInfoCallback(this));
        userInfoRequest.execute();
        new LiveBeautyInfoRequest(liveBean.getId(), liveBean.getBeauty_uid(),
                new LiveGirlCallback(this)).execute();
        contributionPoller = new ContributionPoller(liveBean.getId(), liveBean.getBeauty_uid(), new ContributeCallback(this));
        contributionPoller.scheduleRefresh();

        if (StarBeautyManager.getInstance().hasActivity()) {
            girlStatusWatcher = new RankPoller(liveBean.getBeauty_uid(), new LiveIntegerCallback(this));
        }

        anchorAvatar.setIsVip(false);
        anchorAvatar.setBorder(1, liveBean.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
        anchorAvatar.setHeaderUrl(liveBean.getHeader());
        personNum = liveBean.getPerson_num();
        watchCountText.setText(Integer.toString(personNum));
        attendText.setText(R.string.title_attent);
        attendText.setOnClickListener(this);
        anchorAvatar.setOnClickListener(this);
        // enterUsers may still be null here; handleMessageContent creates the list on the first
        // entry message.
        enterUserAdapter = new EnterUserAdapter(getActivity(), enterUsers);
        contributionRecycler.setAdapter(enterUserAdapter);
        enterUserAdapter.setOnItemClickListener(new EnterUserClickListener(this));
        isLive = liveBean.isLive();
        // A live bean plays its RTMP URL and any other bean plays its recording URL.
        videoPath = isLive ? liveBean.getRtmpUrl() : liveBean.getRecordurl();
        if (bufferingView == null) {
            bufferingView = bufferingStub.inflate();
        }
        videoView.setMediaBufferingIndicator(bufferingView);
        setupMediaControls();
        startPlayback();
        // Installed after startPlayback. The other listeners are installed inside startPlayback.
        videoView.setOnPreparedListener(new LivePreparedListener(this));
        liveTypeText.setText(isLive ? R.string.title_living
                : R.string.title_splend_replay);
        animationController = new LiveAnimationController(channel1Layout,channel2Layout,(ViewGroup) getView());
        // onViewCreated's loading view may already have been removed by removeLoadingView, so a
        // fresh one is added over the whole fragment view.
        if (loadingView == null) {
            loadingView = new LiveLoadingView(getActivity());
            ((ViewGroup) getView()).addView(loadingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.setLoadingPic(liveBean.getImg());
        loadingView.setTitle(liveBean.getTopic());
    }

    /**
     * The sentinel value hides the label. Ranks 1 to 10 show "No.3"-style text on the bright
     * background. Any other number, such as 15 or 0, shows the gray "not in list" label.
     */
    void updateStarRank(int rank) {
        if (rank == RankPoller.RANK_INVALID_IF_NONE) {
            if (starRankText.getVisibility() != View.GONE) {
                starRankText.setVisibility(View.GONE);
            }
        } else if (rank >= 1 && rank <= 10) {
            starRankText.setVisibility(View.VISIBLE);
            starRankText.setBackgroundResource(R.drawable.live_starrank_bg);
            starRankText.setText("No." + rank);
        } else {
            starRankText.setVisibility(View.VISIBLE);
            starRankText.setBackgroundResource(R.drawable.live_starrank_bg_gray);
            starRankText.setText(R.string.not_in_list);
        }
    }

    /**
     * Asks for a fresh ranking on every open. The popup is built once with full width and a fixed
     * dimension height, then shown at the bottom of the fragment view with the list held at that
     * moment.
     */
    private void showContributionDialog() {
        b_2.a(context, "zhibo_room_benchanggongxiang");
        contributionPoller.scheduleRefresh();
        if (contributionDialog == null) {
            contributionDialog = new ContributionPopup(getActivity(), this);
            Resources r = getResources();
            int popupHeight = r
                    .getDimensionPixelSize(R.dimen.live_popup_contribution_layout_height);
            contributionDialog.setSize(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        }
        if (contributionPending) {
            contributionDialog.hideLoading();
        }
        contributionDialog.setContributions(contributeList);
        contributionDialog.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The first contributor's avatar, VIP mark and border go to the bottom bar. A missing border
     * sets -1, -1 instead. An empty or null list leaves the avatar unchanged. An open popup is
     * refreshed and its loading indicator hidden.
     */
    final void refreshContribution() {
        if (contributeList != null) {
            if (contributeList.size() > 0) {
                ContributeBean bean = contributeList.get(0);
                contributionAvatar.setHeaderUrl(bean.getHeader());
                contributionAvatar.setIsVip(bean.isSvip());
                if (bean.getU_ext() != null && bean.getU_ext().getBiankuang() != null){
                    contributionAvatar.setBorder(0, bean.getU_ext().getBiankuang().getUser_star_beauty_biankuang());
                }else {
                    contributionAvatar.setBorder(-1, -1);
                }
            }
        }
        if (contributionDialog != null && contributionDialog.isShowing()) {
            contributionDialog.setContributions(contributeList);
            contributionDialog.hideLoading();
        }
    }

    /**
     * Only a touch-down closes the keyboard, so moves and lifts in the same gesture don't repeat
     * the call.
     */
    void collapse(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Closes popups and any open SendGiftActivity, then adds the end-of-live screen once.
     * commitAllowingStateLoss lets this happen even after the activity has saved its state.
     */
    public void showLiveOverFragment() {
        dismissPopups();
        ActivityStack.getInstance().finishActivity(SendGiftActivity.class.getName());
        if (liveOverFragment == null && getActivity() != null) {
            liveOverFragment = LiveOverFragment.newInstance(isLive, personNum, liveGirlBean);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.root_layout, liveOverFragment);
            transaction.commitAllowingStateLoss();
            liveOverFragment.setLiveOverListener(this);
        }
    }

    /**
     * Closes at most one popup per call, checked in this order: report, popup window, user info,
     * contributions. Nothing happens when the activity is gone or finishing.
     */
    private void dismissPopups() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
            return;
        }
        if (contributionDialog != null && contributionDialog.isShowing()) {
            contributionDialog.dismiss();
            return;
        }
    }

    /**
     * Removes the end screen, moves a live room to its recording, and restarts the player with the
     * current path.
     */
    @Override
    public void onReplayRequested() {
        if (liveOverFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(liveOverFragment).commitAllowingStateLoss();
            liveOverFragment = null;
        }
        if (isLive) {
            switchToReplay();
        }
        startPlayback();
    }

    /**
     * Replay uses the recording URL and a zero seek offset, since the live time difference no
     * longer applies. The buffering indicator is only attached here when this call inflated it;
     * otherwise bindLiveBean already attached it.
     */
    private void switchToReplay() {
        isLive = false;
        videoPath = liveBean.getRecordurl();
        if (bufferingView == null) {
            bufferingView = bufferingStub.inflate();
            videoView.setMediaBufferingIndicator(bufferingView);
        }
        setupMediaControls();
        mediaController.setSeekOffsetSeconds(0L);
    }

    public boolean isLive() {
        return isLive;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:// 进入个人信息
                b_2.a(context, "zhibo_room_header");
                showUserInfo();
                break;
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.bangdan_layout:// 进入女神榜
                b_2.a(context, "zhibo_room_gongxianbang");
                if (liveGirlBean != null) {
                    GirlBean bean = new GirlBean();
                    bean.setBeauty_header(liveGirlBean.getHeader());
                    bean.setNickname(liveGirlBean.getBeauty_nickname());
                    bean.setGold("" + liveGirlBean.getBeauty_meili());
                    bean.setLevel(liveGirlBean.getBeauty_level());
                    bean.setBeauty_uid(liveGirlBean.getBeauty_uid());
                    bean.setU_ext(liveGirlBean.getU_ext());
                    HoneyListActivity.start(getActivity(), bean);
                }
                break;
            case R.id.star_rank:
                // The rank request is created once and not re-executed while a previous run is
                // still in flight. Its result goes to GiftRankCallback.
                if (starRankRequest == null) {
                    starRankRequest = new BeautyStarGiftRankRequest(liveBean.getBeauty_uid(), new GiftRankCallback(this));
                }
                if (!starRankRequest.isRunning()) {
                    starRankRequest.execute();
                }
                break;
            case R.id.left_text_1:
                if (!AccountManager.getInstance().isLoggedIn()) {
                    startLogin();
                    return;
                }
                if (liveGirlBean != null && !liveGirlBean.isAttend()) {
                }
                break;
            case R.id.tv_attention:
                if (!AccountManager.getInstance().isLoggedIn()) {
                    startLogin();
                    return;
                }
                // Follow is sent only when the anchor info is loaded and not already followed, and
                // at most one request runs at a time.
                if (liveGirlBean != null && !liveGirlBean.isAttend()) {
                    if (attendRequest == null) {
                        attendRequest = new AttendRequest(liveBean.getBeauty_uid(), new AttendCallback(this));
                    }
                    if (!attendRequest.isRunning()) {
                        attendRequest.execute();
                    }
                }
                break;
            case R.id.input:
                // Swaps the operation bar for the input row, focuses the editor and toggles the
                // soft keyboard. A banned user gets a dialog instead.
                if (!isAbandoned) {
                    opLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    MessageDialog dialog = new MessageDialog(getActivity());
                    dialog.show();
                    dialog.setTips(R.string.live_is_being_abandon);
                }
                break;
            case R.id.contribution_layout:
                showContributionDialog();
                break;
            case R.id.share:
                b_2.a(context, "zhibo_room_shared");
                AccountInfo accountInfo = AccountManager.getInstance()
                        .getAccountInfo();
                // Share needs an account and both beans. The link, title, text and image are
                // filled only when the anchor info carries share data.
                if (accountInfo != null) {
                    if (liveGirlBean != null && liveBean != null) {
                        CommonShareData shareData = new CommonShareData();
                        if (liveGirlBean.getShare() != null) {
                            shareData.setUrl(liveGirlBean.getShare().getUrl());
                            shareData.setTitle(liveGirlBean.getShare().getTitle());
                            shareData.setText(liveGirlBean.getShare().getDesc());
                            shareData.setImageUrl(liveGirlBean.getShare()
                                    .getThumbnailUrl());
                        }
                        shareData.setShareFrom(0);
                        ShareActivity.start(getActivity(), shareData);
                    }
                }
                break;
            case R.id.gift:
                if (liveBean != null) {
                    // Passes 0 as the source in live mode and 7 in replay.
                    int from = isLive ? 0 : 7;
                    SendGiftActivity.start(getActivity(), liveBean.getBeauty_uid(), from, liveBean.getId(), true);
                }
                break;
            case R.id.send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the viewer count and the entered-user strip in step with room traffic. Entries add one
     * to the count. Quits remove the user from the strip without lowering the count.
     */
    private void handleMessageContent(MessageContent content) {
        if (content instanceof EntryMessage) {
            // 更新在线人数
            personNum++;
            watchCountText.setText(Integer.toString(personNum));
            EntryMessage entryMessage = (EntryMessage) content;
            // The first entry whose uid matches the current account is kept for tagging outgoing
            // comments. Later entries are not compared.
            if (selfEntryMessage == null) {
                AccountInfo accountInfo = AccountManager.getInstance()
                        .getAccountInfo();
                if (accountInfo != null && Integer.parseInt(accountInfo.getUid()) == entryMessage.getUid()) {
                    selfEntryMessage = entryMessage;
                }
            }

            EnterUserBean bean = new EnterUserBean(entryMessage.getUid(),
                    entryMessage.getHeader(), entryMessage.getSvip(),
                    entryMessage.getRole(), entryMessage.getU_ext());

            if (enterUsers == null) {
                enterUsers = new ArrayList<EnterUserBean>();
            }
            // Caps the strip near 100 by dropping the last user before the new one is inserted.
            // For example, with 100 users the last is dropped, an existing copy of the same user
            // is removed too (leaving 98), and the new front entry brings it back to 99.
            if (enterUsers.size() >= 100) {
                enterUsers.remove(enterUsers.size() - 1);
            }

            {
                boolean hasAdded = false;
                if (enterUsers.size() > 0) {
                    Iterator<EnterUserBean> iterator = enterUsers.iterator();
                    EnterUserBean user = null;
                    while (iterator.hasNext()) {
                        user = iterator.next();
                        if (user.getUid() == bean.getUid()) {
                            hasAdded = true;
                            break;
                        }
                    }
                    // A user already in the strip is moved to the front, not listed twice.
                    if (hasAdded && user != null) {
                        enterUsers.remove(user);
                    }
                }
            }
            enterUsers.add(0, bean);
            enterUserAdapter.setData(enterUsers);
            refreshUi();
        } else if (content instanceof QuitMessage) {
            QuitMessage quitMessage = (QuitMessage) content;
            boolean hasRemoved = false;
            if (enterUsers != null) {
                Iterator<EnterUserBean> iterator = enterUsers.iterator();
                EnterUserBean user;
                while (iterator.hasNext()) {
                    user = iterator.next();
                    // The loop stops right after the removal, so the iterator is never advanced
                    // after the list changes.
                    if (user.getUid() == quitMessage.getUserId()) {
                        enterUsers.remove(user);
                        hasRemoved = true;
                        break;
                    }
                }
            }
            if (hasRemoved) {
                enterUserAdapter.setData(enterUsers);
                refreshUi();
            }
        }
    }

    final void refreshUi() {

    }

    /**
     * Builds the share notice from the current account and the anchor's VIP flags. It sends the
     * notice to the room and adds it to the local list right away, without waiting for a send
     * result.
     */
    private void sendShareMessage() {
        if (RongIM.getInstance() != null && liveGirlBean != null) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();

            ShareMessage shareMessage = new ShareMessage(
                accountInfo.getRole(),
                Integer.parseInt(accountInfo.getUid()),
                accountInfo.getNickname(),
                Integer.parseInt(accountInfo.getLevel()),
                liveGirlBean.isSvip(),
                liveGirlBean.isPrivatevip(),
                extInfo);

            RongIM.getInstance().sendMessage(ConversationType.CHATROOM, Integer.toString(liveBean.getId()), shareMessage, null, null, null, null);
            chatMessageManager.addMessage(shareMessage);
            refreshCommentList();
        }
    }

    /**
     * 发进入直播间消息
     */
    public void sendEntryMessage() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (liveGirlBean != null
                && liveBean != null
                && info != null
                && chatRoomConnection != null
                && chatRoomConnection.isReady() && RongIM.getInstance() != null) {

            EntryMessage entryMessage = new EntryMessage(
                    Integer.parseInt(info.getUid()),
                    liveGirlBean.getPrivatevip(), liveGirlBean.getSvip(),
                    info.getHeader(),
                    Integer.parseInt(info.getLevel()),
                    info.getNickname(),
                    personNum + 1,
                    info.getRole(),
                    chatRoomConnection.isRequestRunning(),
                    extInfo);

            RongIM.getInstance().sendMessage(ConversationType.CHATROOM,
                    Integer.toString(liveBean.getId()), entryMessage, null,
                    null, null, null);
            handleMessageContent(entryMessage);
            chatMessageManager.addMessage(entryMessage);
            refreshCommentList();
        }
    }

    /**
     * 发送甄爱消息
     */
    final void sendZhenAi() {
        AccountInfo info = AccountManager.getInstance().getAccountInfo();
        if (info != null && liveGirlBean != null) {
            // Always sent with sendToSelf false and added true. The user and anchor ids are parsed
            // from strings, so a non-numeric id throws here.
            sendZhenAiMessage(false, true,
                    Integer.parseInt(info.getUid()),//当前用户id
                    Integer.parseInt(liveGirlBean.getBeauty_uid()),//主播id
                    info.getNickname(),//当前用户昵称
                    liveGirlBean.getBeauty_nickname(),//主播昵称
                    Integer.parseInt(info.getLevel()),//当前用户level
                    liveGirlBean.isSvip(),//beauty是否为svip
                    liveGirlBean.isPrivatevip(),//beauty是否为vip
                    info.getRole());//当前用户角色
        }
    }

    /**
     * Posts the follow notice to the room and shows it locally at once, unless RongIM has no
     * instance.
     */
    private void sendZhenAiMessage(boolean sendToSelf, boolean added, int myUid, int beautyUid, String myName, String beautyName, int myLevel, boolean beautySvip, boolean beautyVip, int role) {
        if (RongIM.getInstance() == null) {
            return;
        }
        ZhenAiMessage zhenaiMessage = new ZhenAiMessage(
                role,
                sendToSelf, added, myUid, beautyUid, myName, beautyName, myLevel, beautySvip, beautyVip, extInfo);
        RongIM.getInstance().sendMessage(ConversationType.CHATROOM, Integer.toString(liveBean.getId()), zhenaiMessage, null, null, null, null);
        chatMessageManager.addMessage(zhenaiMessage);
        refreshCommentList();
    }


    /**
     * A lifted ban clears the countdown, so the next sendComment goes through.
     */
    public void onEventMainThread(LiftBanMessageEvent event) {
        shutUpSeconds = 0;
    }

    final void sendComment() {
        // A non-zero shutUpSeconds blocks sending entirely. A value of 1 shows the message without
        // a time, and any other value shows the remaining time. A LiftBanMessageEvent resets it to
        // 0.
        if (shutUpSeconds != 0) {
            if (shutUpSeconds == 1) {
                ToastUtils
                        .showShortToast(R.string.str_shut_up_no_time);
            } else {
                ToastUtils.showShortToast(getString(
                        R.string.str_shut_up_until,
                        ToastUtil.formatShutUpTime(shutUpSeconds + "")));
            }
        } else {
            if (!AccountManager.getInstance().isLoggedIn()) {
                startLogin();
                return;
            }

            // Only trimmed text counts, so a comment of spaces alone shows the too-short toast.
            if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                ToastUtils.showShortToast(R.string.comment_too_short);
            } else {
                String text = inputEdit.getText().toString().trim();
                Message message = new Message();
                TextMessage content = TextMessage.obtain(text);
                AccountInfo accountInfo = AccountManager.getInstance()
                        .getAccountInfo();
                message.setSenderUserId(accountInfo.getUid());

                // The user's own entry message travels as the text's extra, so other clients can
                // show the sender's badge and level. Its level is raised to the account level when
                // the account level is higher; an unparsable level leaves it unchanged.
                if (selfEntryMessage != null) {
                    try {
                        try {
                            final int currentLevel = Integer.parseInt(accountInfo.getLevel());
                            if (currentLevel > selfEntryMessage.getLevel()) {
                                selfEntryMessage.setLevel(currentLevel);
                            }
                        } catch (Exception e) {
                        }
                        final String extra = new String(selfEntryMessage.encode(), "UTF-8");
                        content.setExtra(extra);
                    } catch (UnsupportedEncodingException e1) {
                    }
                }
                message.setContent(content);
                // The comment is not added to the local list here. MessageSendCallback adds it
                // only after the send succeeds.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().sendMessage(ConversationType.CHATROOM,
                            Integer.toString(liveBean.getId()), content,
                            null, null, new MessageSendCallback(message, this), null);
                }
                // The input is cleared right away, whatever the send's outcome.
                inputEdit.getText().clear();
            }
        }
    }

    /**
     * Nothing opens until the anchor info has loaded.
     */
    private void showUserInfo() {
        if (liveGirlBean != null) {
            ensureUserInfoDialog();
            userInfoDialog.show();
            userInfoDialog.bindLiveGirl(liveGirlBean);
        }
    }

    /**
     * Returns null when the dialog was never built and the fragment has no activity.
     */
    public UserInfoDialog getUserInfoDialog() {
        ensureUserInfoDialog();
        return userInfoDialog;
    }

    /**
     * Built once and bound to this anchor uid and this fragment. Follow results go to
     * AttendResultCallback and reports to BeautyOfflineListener.
     */
    final void ensureUserInfoDialog() {
        if (userInfoDialog == null) {
            if (getActivity() == null) {
                return;
            }
            userInfoDialog = new UserInfoDialog(getActivity());
            userInfoDialog.setCurrentUid(liveBean.getBeauty_uid());
            userInfoDialog.setLivePlayFragment(this);
            userInfoDialog
                    .setAttendListener(new AttendResultCallback(this));
            userInfoDialog
                    .setReportListener(new BeautyOfflineListener(this));
        }
    }

    /**
     * 将视频画面与上层内容合成一张截图
     * @return 截图，创建失败时为null
     */
    public Bitmap captureScreenshot(){
        View v = contentContainer;
        v.clearFocus();

        int width = v.getWidth();
        int height = v.getHeight();
        // The bitmap covers the container size in RGB_565. When it can't be created, null is
        // returned without drawing.
        Bitmap bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.RGB_565, 1);
        if (bitmap != null){
            Canvas c = new Canvas();
            c.setBitmap(bitmap);
            // The current video frame is drawn first at the video view's offset, then the overlay
            // is drawn on top of it.
            c.drawBitmap(videoView.getBitmap(),videoView.getLeft(),videoView.getTop(),new Paint());
            v.draw(c);
            // Detaches the canvas so the returned bitmap isn't still bound to it.
            c.setBitmap(null);
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from startLogin. After a successful login the fragment joins the
        // chat room.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    connectChatRoom();
                    break;
            }
        }
    }

    public boolean hasLoadingView() {
        return loadingView != null;
    }

    /**
     * Removes the overlay from the view tree for good. A later showLoadingView creates a new one.
     */
    public void removeLoadingView() {
        if (loadingView != null && getView() != null) {
            ((ViewGroup) getView()).removeView(loadingView);
            loadingView = null;
        }
    }

    public void setLoadingPercent(int percent) {
        if (loadingView != null) {
            loadingView.setPercent(percent);
        }
    }

    /**
     * Fades the overlay out over 200 ms. LivePlayAnimListener gets the end of the animation.
     */
    public void fadeOutLoading() {
        if (loadingView != null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(loadingView, "alpha", new float[]{1f, 0f});
            anim.setDuration(200);
            anim.addListener(new LivePlayAnimListener(this));
            anim.start();
        }
    }

    /**
     * Creates and adds a new overlay if the old one was removed, using the room cover when a bean
     * is set. Otherwise it makes the existing overlay opaque and visible again before restarting
     * the loading animation.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LiveLoadingView(getActivity());
            ((ViewGroup) getView()).addView(loadingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (liveBean != null) {
                loadingView.setLoadingPic(liveBean.getImg());
            }
            loadingView.startLoading();
        } else {
            loadingView.setAlpha(1f);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        }
    }

    /**
     * Send result handler for text comments. It holds the fragment weakly so a pending send
     * doesn't keep a closed screen alive. On success it appends the sent message to the comment
     * list; on error it shows a long toast.
     */
    private static class MessageSendCallback extends RongIMClient.SendMessageCallback {
        WeakReference<Message> messageRef;
        WeakReference<LivePlayFragment> fragmentRef;
        private final Message message;

        public MessageSendCallback(Message msg, LivePlayFragment fragment) {
            this.message = msg;
            this.messageRef = new WeakReference<Message>(msg);
            fragmentRef = new WeakReference<LivePlayFragment>(fragment);
        }

        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorcode) {
            ToastUtils.showLongToast(R.string.send_message_failed);
        }

        @Override
        public void onSuccess(Integer integer) {
            // A fragment that has already been collected means the screen is gone, so the result
            // is ignored.
            if (fragmentRef.get() == null) {
                return;
            }
            Message msg = messageRef.get();
            if (msg == null) {
                return;
            }
            LivePlayFragment fragment = fragmentRef.get();
            fragment.chatMessageManager.addRongMessage(msg);
            fragment.refreshCommentList();
        }
    }
}
