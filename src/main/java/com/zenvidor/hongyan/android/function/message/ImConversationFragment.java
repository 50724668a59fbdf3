/*
 * Hosts a private IM conversation screen. initFragment reads the conversation type, target id,
 * title and url from its uri. It binds the child message list and input fragments to that uri and
 * starts requests whose callback objects are given this fragment. Methods such as updateRank,
 * updateCallButtons and applyUserStatus update the views from those results. onEventMainThread
 * handlers toggle the follow banner, intimacy limit view, unread badge and retry dialog. A
 * repeating Timer and a delayed chat-tip message run while the fragment is resumed and are
 * cancelled in onPause and onDestroy. The target id "1000" skips polling, chat tips and the
 * more-actions popup.
 */
package com.zenvidor.hongyan.android.function.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallStatusPoller;
import com.zenvidor.hongyan.android.function.message.bean.ChatSwitchEvent;
import com.zenvidor.hongyan.android.function.message.bean.CommonQinmiLevelBean;
import com.zenvidor.hongyan.android.function.message.bean.CountBean;
import com.zenvidor.hongyan.android.function.message.bean.ImBeautyCallStatusBean;
import com.zenvidor.hongyan.android.function.message.bean.LevelLoadFailedEvent;
import com.zenvidor.hongyan.android.function.message.bean.LevelUpEvent;
import com.zenvidor.hongyan.android.function.message.bean.ToggleFlagBean;
import com.zenvidor.hongyan.android.function.message.bean.UserStatus;
import com.zenvidor.hongyan.android.function.message.request.BeautyLivingPushRequest;
import com.zenvidor.hongyan.android.function.message.request.BeautyPriceRequest;
import com.zenvidor.hongyan.android.function.message.request.BeautyStarGiftRankRequest;
import com.zenvidor.hongyan.android.function.message.request.BlacklistCheckRequest;
import com.zenvidor.hongyan.android.function.message.request.PublicImShotInfoRequest;
import com.zenvidor.hongyan.android.function.message.request.UserBlacklistCheckRequest;
import com.zenvidor.hongyan.android.function.message.request.UserStatusRequest;
import com.zenvidor.hongyan.android.function.message.view.BeautyCallDialog;
import com.zenvidor.hongyan.android.function.message.view.MorePopupWindow;
import com.zenvidor.hongyan.android.function.message.view.PillowTalkReplyPopup;
import com.zenvidor.hongyan.android.function.message.view.QianzhiheGiftDialog;
import com.zenvidor.hongyan.android.function.message.view.NoNetworkRetryDialog;
import com.zenvidor.hongyan.android.function.message.view.ShutUpDialog;
import com.zenvidor.hongyan.android.function.recommend.girl.RankPoller;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.GiftRankDialog;
import com.zenvidor.hongyan.android.view.MessageDialog;

import io.rong.common.RLog;
import de.greenrobot.event.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.DispatchResultFragment;
import io.rong.imkit.fragment.MessageInputFragment;
import io.rong.imkit.model.ConversationInfo;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.push.RongPushClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ImConversationFragment extends DispatchResultFragment implements View.OnClickListener {
    private LinearLayout backLayout;
    private TextView rankTextView;
    private ImageView backIcon;
    TextView titleTextView;
    public TextView chatTipsTextView;
    RelativeLayout loadingLayout;
    ProgressBar loadingProgress;
    private Activity activity;
    ConversationInfo conversationInfo;
    MessageInputFragment inputFragment;
    public ImMessageListFragment messageListFragment;
    private View rootView;
    private RelativeLayout voiceCallLayout;
    private RelativeLayout videoCallLayout;
    private TextView voiceCallTv;
    private TextView videoCallTv;
    private MorePopupWindow popupView;
    private String title;
    private ShutUpDialog shutUpDialog;
    private Button attentionButton;
    private ImageButton closeButton;
    /**
     * Shut-up and lock flags copied from UserStatus in applyUserStatus; 0 means the restriction is
     * absent.
     */
    private int selfShutUp = 0;
    private int userShutUp = 0;
    private int userLock = 0;
    /**
     * Latch for the follow banner: once a ToggleFlagBean with a true flag arrives, later
     * ToggleFlagBean events are ignored.
     */
    private boolean attentionShown = false;
    private TextView unreadCountTextView;
    private CallStatusPoller callHelper;
    private TextView shutUpTipsTextView;
    LinearLayout callLayout;
    LinearLayout attentionLayout;
    UserInfoHeader userInfoHeader;
    private QianzhiheGiftDialog chatLimitDialog;
    private View chatLimitView;
    /**
     * Set only by a LevelUpEvent with a true flag; the limit view's click opens nothing while this
     * is null.
     */
    private CommonQinmiLevelBean qinmiLevel;
    private RankPoller girlRecommendLoader;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    MessageDialog progressDialog;
    NoNetworkRetryDialog retryDialog;
    private int svipLevel;
    private String url;
    /**
     * Receives the delayed SHOW_CHAT_TIP message; stopRefreshTimer and applyUserStatus drop
     * pending messages so the tip cannot fire after polling stops.
     */
    Handler messageHandler = new ConversationHandler(this);
    ImBeautyCallStatusBean beautyCallStatus;
    GiftRankDialog tipsDialog;
    BeautyCallDialog contactDialog;
    static final int SHOW_CHAT_TIP = 2;
    Conversation.ConversationType conversationType;
    boolean pendingAction = false;
    String targetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterSubscriber in onDestroy, so the onEventMainThread handlers stay
        // live for the whole fragment lifetime.
        sfApplication.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_conversation_fragment, container, false);
        // initViews must run first because initListeners attaches listeners to the view fields it
        // assigns.
        initViews(view);
        initListeners();
        return view;
    }

    private void initViews(View view) {
        backLayout = (LinearLayout) view.findViewById(R.id.back_ll);
        rankTextView = (TextView) view.findViewById(R.id.not_on_the_list_tv);
        backIcon = (ImageView) view.findViewById(R.id.back_icon);
        titleTextView = (TextView) view.findViewById(R.id.title);
        chatTipsTextView = (TextView) view.findViewById(R.id.chat_tips_tv);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_rl);
        loadingProgress = (ProgressBar) view.findViewById(R.id.loading);
        unreadCountTextView = (TextView) view.findViewById(R.id.unread_message_count_tv);
        shutUpTipsTextView = (TextView) view.findViewById(R.id.shut_up_tips_tv);
        rootView = view.findViewById(R.id.root_conversation_rl);
        voiceCallLayout = (RelativeLayout) view.findViewById(R.id.voice_call_rl);
        videoCallLayout = (RelativeLayout) view.findViewById(R.id.video_call_rl);
        voiceCallTv = (TextView) view.findViewById(R.id.voice_call_tv);
        videoCallTv = (TextView) view.findViewById(R.id.video_call_tv);
        callLayout = (LinearLayout) view.findViewById(R.id.call_ll);
        chatLimitView = view.findViewById(R.id.chat_limt_view);
        attentionLayout = (LinearLayout) view.findViewById(R.id.attention_ll);
        attentionButton = (Button) view.findViewById(R.id.attention_btn);
        closeButton = (ImageButton) view.findViewById(R.id.close_ib);
        userInfoHeader = new UserInfoHeader((TextView) view.findViewById(R.id.user_info_state_tv));
        contactDialog = new BeautyCallDialog(getActivity());
        retryDialog = new NoNetworkRetryDialog(getActivity());
        voiceCallLayout.setOnClickListener(new VoiceCallClickListener(this));
        videoCallLayout.setOnClickListener(new VideoCallClickListener(this));
    }

    void loadBeautyInfo(String s) {
        // The same string goes to both the request and its callback, so the callback can tell
        // which lookup it answers.
        new BeautyPriceRequest(ApiConfig.buildUrl("imbeautyinfo"), s, targetId, new BeautyPriceInfoCallback(this, s)).execute();
    }

    private void initListeners() {
        attentionButton.setOnClickListener(this);
        rankTextView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backLayout.setOnClickListener(new FinishActivityClickListener(this));
        // If the IM client is not available yet, the badge keeps its layout default.
        if ((RongIM.getInstance() != null) && RongIM.getInstance().getRongIMClient() != null) {
            Conversation.ConversationType[] type = new Conversation.ConversationType[]{
                    Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.PUBLIC_SERVICE,
                    Conversation.ConversationType.SYSTEM,
            };
            // Unread messages are summed over private, public-service and system conversations.
            // For example, 0 hides the badge with INVISIBLE, which keeps its space, and 3 shows
            // "消息(3)".
            int unreadCount = RongIM.getInstance().getRongIMClient().getUnreadCount(type);
            if (unreadCount == 0) {
                unreadCountTextView.setVisibility(View.INVISIBLE);
            } else {
                unreadCountTextView.setVisibility(View.VISIBLE);
                unreadCountTextView.setText("消息(" + unreadCount + ")");
            }
        }
        chatLimitView.setOnClickListener(this);
    }

    final void loadConversationInfo() {
        // Checks the target against one blacklist; loadConversationStatus uses a different request
        // and callback for the other direction of the check.
        new UserBlacklistCheckRequest(targetId, new PullBlackDialogCallback(this)).execute();
    }

    private void loadConversationStatus() {
        new BlacklistCheckRequest(targetId, new PullBlackDialogSecondCallback(this)).execute();
    }

    public void startTipsTimer() {
        // For any target other than "1000", hides the current tip and restarts a single 300000 ms
        // (5 minute) countdown. The old message is removed first so only one tip is ever pending.
        if (targetId != null && !targetId.equals("1000")) {
            chatTipsTextView.setVisibility(View.GONE);
            messageHandler.removeMessages(SHOW_CHAT_TIP);
            messageHandler.sendEmptyMessageDelayed(SHOW_CHAT_TIP, 60 * 5 * 1000);
        }
    }

    @Override
    protected void initFragment(Uri uri) {
        RLog.d("ConversationFragment", "initFragment : " + uri + ",this=" + this);
        if (uri == null) {
            return;
        }
        List<String> pathSegments = uri.getPathSegments();
        // Upper-casing with Locale.US makes a segment such as "private" match the enum name
        // PRIVATE on any device locale. valueOf throws IllegalArgumentException for a segment that
        // names no type.
        String conversationTypeString = uri.getLastPathSegment().toUpperCase(Locale.US);
        conversationType = Conversation.ConversationType.valueOf(conversationTypeString);
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
        url = uri.getQueryParameter("url");
        conversationInfo = ConversationInfo.obtain(conversationType, targetId);
        // Registered here and unregistered in onDestroyView, so the conversation stays known to
        // the IM context only while the view exists.
        RongContext.getInstance().registerConversationInfo(conversationInfo);
        messageListFragment = (ImMessageListFragment) getChildFragmentManager().findFragmentById(R.id.message_list_fragment);
        inputFragment = (MessageInputFragment) getChildFragmentManager().findFragmentById(R.id.input_fragment);
        // Falls back to fresh instances when the layout holds none, so the setUri calls below
        // never hit null.
        if (messageListFragment == null) {
            messageListFragment = new ImMessageListFragment();
        }
        if (inputFragment == null) {
            inputFragment = new MessageInputFragment();
        }
        messageListFragment.setUri(uri);
        inputFragment.setUri(uri);
        // The rank badge stays hidden until updateRank receives a value.
        rankTextView.setVisibility(View.GONE);
        if (targetId != null && targetId.equals("1000")) {//虹颜小秘书
            titleTextView.setText(R.string.str_hongyanxiaomishu);
        } else {
            titleTextView.setText(title);

        }
        // Runs the user-info load, the live-push query and the blacklist check in that order;
        // their callbacks complete independently.
        loadMessageList();
        loadChatInfo();
        loadConversationStatus();
    }

    /**
     * 拉取美女排名信息
     */
    final void loadStarBeautyInfo() {
        // The rank poller is created only when StarBeautyManager reports an activity. It is
        // restarted in onResume and stopped in onStop, so a null poller simply skips both.
        if (StarBeautyManager.getInstance().hasActivity()) {
            girlRecommendLoader = new RankPoller(targetId, new ImIntegerCallback(this));
            girlRecommendLoader.start();// 启动排行信息拉取器
        }
    }

    void updateRank(int rank) {
        // Three cases: the invalid marker hides the badge. Ranks 1 to 10 show, for example, "No.3"
        // on the star background. Any other value, such as 0 or 11, shows the not-in-list text on
        // the gray background.
        if (rank == RankPoller.RANK_INVALID_IF_NONE) {
            if (rankTextView.getVisibility() != View.GONE) {
                rankTextView.setVisibility(View.GONE);
            }
        } else if ((rank >= 1) && (rank <= 10)) {
            rankTextView.setVisibility(View.VISIBLE);
            rankTextView.setText("No." + rank);
            rankTextView.setBackgroundResource(R.drawable.bg_ranking_star);
        } else {
            rankTextView.setVisibility(View.VISIBLE);
            rankTextView.setText(R.string.not_in_list);
            rankTextView.setBackgroundResource(R.drawable.bg_ranking_star_gray);
        }
    }

    private void loadChatInfo() {
        new BeautyLivingPushRequest(targetId, new EmptyStringCallback(this)).execute();
    }

    final void loadMessageList() {
        if (!TextUtils.isEmpty(targetId)) {
            List<String> idList = new ArrayList<>();
            idList.add(targetId);
            // Shows the loading overlay with its spinner hidden and hands both views to the
            // message list, which starts its own refresh timer. The profile request is then sent
            // with a single-id list.
            loadingLayout.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            messageListFragment.setLoadingViews(loadingLayout, loadingProgress);
            messageListFragment.startRefreshTimer();
            new PublicImShotInfoRequest(idList, new UserInfoCallback(this)).execute();
        }
    }

    public void onEventMainThread(LevelLoadFailedEvent event) {
        showPromptDialog();
    }

    final void showPromptDialog() {
        // The retry dialog is cleared in onDestroy, so the null check keeps a late
        // LevelLoadFailedEvent from touching it.
        if (retryDialog != null) {
            retryDialog.show();
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.setRetryListener(new DismissClickListener(this));
        }
    }

    public void onEventMainThread(ToggleFlagBean bean) {
        // A false flag can hide the banner only before the latch is set. Trace: false then true
        // shows it; true then false leaves it shown.
        if (!attentionShown) {
            attentionShown = bean.isFlag();
            if (bean.isFlag()) {
                if (attentionLayout.getVisibility() == View.GONE) {
                    attentionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (attentionLayout.getVisibility() == View.VISIBLE) {
                    attentionLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onEventMainThread(LevelUpEvent event) {
        // The level bean is stored only on a true flag, so a later false event hides the view but
        // keeps the last bean.
        if (event.isFlag()) {
            chatLimitView.setVisibility(View.VISIBLE);
            qinmiLevel = event.levelBean;
        } else {
            chatLimitView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(ChatSwitchEvent event) {
        // Tells the input view to close before the popup is shown. The popup is refused with a
        // toast for target "1000".
        EventBus.getDefault().post(Event.InputViewEvent.obtain(false));
        if (targetId != null && !targetId.equals("1000")) {
            popupView = new MorePopupWindow(getActivity(), targetId, title, rootView, true, true);
            popupView.show(getActivity(), rootView);
        } else {
            ToastUtils.showShortToast(R.string.str_xiaomishu_lahei_tips);
        }
    }

    final void startCallCheck() {
        //通话按钮状态检测
        callHelper = new CallStatusPoller(targetId, new CallStatusCallback(this));
        callHelper.start();
    }

    void updateCallButtons(ImBeautyCallStatusBean callStatus) {
        // Video is offered only when can_video is 1 and living_status is 0. For example, can_video
        // 1, living 0 and video 85 gives the normal icon with "接通率85%". Any other combination
        // shows the busy icon and the plain label.
        if ((callStatus.getCan_video() == 1) && (callStatus.getLiving_status() == 0)) {
            Drawable callspace = getResources().getDrawable(R.drawable.icon_video_chat_normal);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set to
            // its intrinsic size or the icon would not appear.
            callspace.setBounds(0, 0, callspace.getMinimumWidth(), callspace.getMinimumHeight());
            videoCallTv.setCompoundDrawables(callspace, null, null, null);
            videoCallTv.setText("接通率" + callStatus.getVideo() + "%");
            videoCallTv.setTextColor(getResources().getColor(R.color.live_tips_color));
        } else {
            Drawable callspace = getResources().getDrawable(R.drawable.icon_video_chat_busy);
            callspace.setBounds(0, 0, callspace.getMinimumWidth(), callspace.getMinimumHeight());
            videoCallTv.setCompoundDrawables(callspace, null, null, null);
            videoCallTv.setText(R.string.str_video_call);
            videoCallTv.setTextColor(getResources().getColor(R.color.textcolor_hint));
        }

        // Same rule as the video button, using can_voice and the voice rate.
        if ((callStatus.getCan_voice() == 1) && (callStatus.getLiving_status() == 0)) {
            Drawable callspace = getResources().getDrawable(R.drawable.icon_voice_chat_normal);
            callspace.setBounds(0, 0, callspace.getMinimumWidth(), callspace.getMinimumHeight());
            voiceCallTv.setCompoundDrawables(callspace, null, null, null);
            voiceCallTv.setText("接通率" + callStatus.getVoice() + "%");
            voiceCallTv.setTextColor(getResources().getColor(R.color.live_tips_color));
        } else {
            Drawable callspace = getResources().getDrawable(R.drawable.icon_voice_chatbusy);
            callspace.setBounds(0, 0, callspace.getMinimumWidth(), callspace.getMinimumHeight());
            voiceCallTv.setCompoundDrawables(callspace, null, null, null);
            voiceCallTv.setText(R.string.str_audio_call);
            voiceCallTv.setTextColor(getResources().getColor(R.color.textcolor_hint));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dismissing the shut-up dialog or the progress dialog triggers the listeners' exit
        // handling. These dialogs are built here because getActivity is available by this point.
        shutUpDialog = new ShutUpDialog(getActivity(), R.style.ShutUpStyle);
        shutUpDialog.setOnDismissListener(new FinishOnDismissListener(this));

        progressDialog = new MessageDialog(getActivity());
        progressDialog.setOnDismissListener(new ExitOnDismissListener(this));

        // Relies on initFragment having set inputFragment and on onAttach having set activity.
        // Posting to the bottom view delays showing the popup until that view has been laid out.
        if (getActivity().getIntent().getBooleanExtra("from_pillow_talk_dialog", false)) {
            // 出现"枕边话"输入框
            PillowTalkReplyPopup pillowTalkPopup = new PillowTalkReplyPopup(activity, targetId);
            final View bottomView = inputFragment.getView();
            bottomView.post(new ShowViewTask(this, pillowTalkPopup, bottomView));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onPause() {
        // Stops the refresh polling and the call poller before the fragment leaves the foreground;
        // onResume recreates or restarts them.
        stopRefreshTimer();
        if (callHelper != null) {
            callHelper.stop();
        }
        super.onPause();
    }

    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            // Runs only when a timer exists. It clears every pending handler message, including
            // SHOW_CHAT_TIP, then cancels the timer and task and nulls them so the next onResume
            // starts fresh.
            messageHandler.removeCallbacksAndMessages(null);
            refreshTimer.cancel();
            refreshTimer = null;
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        }
    }

    @Override
    public void onResume() {
        RongPushClient.clearAllPushNotifications(getActivity());
        // A new Timer and task are built on every resume because a cancelled Timer cannot be
        // rescheduled. Polling starts immediately and repeats every 10000 ms.
        refreshTimer = new Timer();
        refreshTask = new PollingTimerTask(this);
        if (targetId != null && !targetId.equals("1000")) {
            refreshTimer.schedule(refreshTask, 0, 10 * 1000);
        } else {
            // Target "1000" does no polling, so the loading overlay is hidden at once.
            loadingLayout.setVisibility(View.GONE);
        }
        if (targetId != null && !targetId.equals("1000")) {
            messageHandler.sendEmptyMessageDelayed(SHOW_CHAT_TIP, 60 * 5 * 1000);
        }

        // Restarts the call poller only if startCallCheck created it earlier.
        if (callHelper != null && targetId != null) {
            callHelper.start();
        }
        if (girlRecommendLoader != null) {
            girlRecommendLoader.start();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (girlRecommendLoader != null) {
            girlRecommendLoader.stop();
        }
    }

    final void loadRelationStatus() {
        new UserStatusRequest(targetId, new UserStatusCallback(this)).execute();
    }

    @Override
    public void onDestroyView() {
        RongContext.getInstance().unregisterConversationInfo(conversationInfo);
        super.onDestroyView();
    }

    public void onEventMainThread(CountBean bean) {
        if (unreadCountTextView != null) {
            int count = bean.getCount();
            // Same badge rule as initListeners: 0 hides it, any other count shows "消息(n)".
            if (count == 0) {
                unreadCountTextView.setVisibility(View.INVISIBLE);
            } else {
                unreadCountTextView.setVisibility(View.VISIBLE);
                unreadCountTextView.setText("消息(" + count + ")");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            // Nulls the support Fragment's private child fragment manager field through
            // reflection. If that field is missing or inaccessible, the exception is rethrown
            // unchecked and the app crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Chatroom and customer-service conversations each queue a cleanup runnable on the IM
        // background executor before super.onDestroy runs.
        if (conversationType == Conversation.ConversationType.CHATROOM) {
            RongContext.getInstance().executorBackground(new QuitChatRoomRunnable(this));
        }

        if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE) {
            RongContext.getInstance().executorBackground(new SendSuspendMessageRunnable(this));
        }
        super.onDestroy();
        sfApplication.unregisterSubscriber(this);
        // The shut-up dialog reference is dropped, not dismissed; the retry dialog is dismissed.
        if (shutUpDialog != null) {
            shutUpDialog = null;
        }
        if (messageHandler != null) {
            // Drops any pending chat tip and stops the call poller, retry dialog, refresh timer
            // and rank poller, so no callback reaches a destroyed fragment.
            messageHandler.removeMessages(SHOW_CHAT_TIP);
        }
        if (callHelper != null) {
            callHelper.stop();
            callHelper = null;
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog = null;
        }
        stopRefreshTimer();
        if (girlRecommendLoader != null) {
            girlRecommendLoader.stop();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back key unconsumed.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.not_on_the_list_tv:
                new BeautyStarGiftRankRequest(targetId, new BeautyStarGiftRankCallback(this)).execute();
                break;
            case R.id.close_ib:
                attentionLayout.setVisibility(View.GONE);
                break;
            case R.id.attention_btn:
                attentionUser();
                break;
            case R.id.chat_limt_view:
                // With no level bean the click does nothing. The dialog is created once and
                // reused; it is shown before its content and peer id are set.
                if (qinmiLevel != null) {
                    if (chatLimitDialog == null) {
                        chatLimitDialog = new QianzhiheGiftDialog(getActivity());
                    }
                    chatLimitDialog.show();
                    chatLimitDialog.showLimitSigns(qinmiLevel);
                    chatLimitDialog.setPeerId(targetId);
                }
                break;
            case R.id.back_iv:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void attentionUser() {
        new AttendRequest(new FollowCallback(this), targetId).execute();
    }

    /**
     * A non-zero self_shutup shows the shut-up dialog once and stops both the tip and the polling.
     * Otherwise the peer's svip, shut-up and lock values are stored. u_shutup 1 means indefinite,
     * and any other non-zero value is formatted as an end time. The lock check runs last, so with
     * u_shutup 1 and u_lock 1 the text ends as the banned message.
     */
    void applyUserStatus(UserStatus userStatus) {
        selfShutUp = userStatus.getSelf_shutup();
        if (selfShutUp != 0) {
            if (!shutUpDialog.isShowing()) {
                shutUpDialog.show();
                // The int is turned into a string for the formatter by concatenating it with an
                // empty string.
                String echo = ToastUtil.formatShutUpTime(selfShutUp + "");
                shutUpDialog.showShutUpTips(echo);
                // Called after show, so the dialog window's attributes can be resized.
                setDialogWidth(shutUpDialog);
                messageHandler.removeMessages(SHOW_CHAT_TIP);
                stopRefreshTimer();
            }
        } else {
            svipLevel = userStatus.getSvip();
            userShutUp = userStatus.getU_shutup();
            userLock = userStatus.getU_lock();
            if (userShutUp != 0) {
                shutUpTipsTextView.setVisibility(View.VISIBLE);
                if (userShutUp == 1) {
                    shutUpTipsTextView.setText("对方已被无限期禁言");
                } else {
                    String echo = ToastUtil.formatShutUpTime(userShutUp + "");
                    shutUpTipsTextView.setText("对方已被禁言至" + echo);
                }
            }
            if (userLock != 0) {
                shutUpTipsTextView.setVisibility(View.VISIBLE);
                shutUpTipsTextView.setText("对方已被封号");
            }
        }
    }

    public void onEventMainThread(RequestError error) {
    }

    private void setDialogWidth(Dialog dialog) {
        // Sets the dialog to 90% of the display width, so 1080 px gives 972 px after the int cast
        // truncates.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(attributes);
    }
}
