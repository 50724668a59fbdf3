/*
 * Runs the screen for a one-to-one audio or video call through RongCallClient. onCreate or
 * onNewIntent reads the intent's callAction to pick the media type and, in onCreate, inflates the
 * matching user-info layout. Once permissions pass, setupCall starts an outgoing call or takes the
 * session from the intent or the client, then fills in the price info. RongCall callbacks then
 * drive the screen: the outgoing preview, the connected controls, the remote video, and on
 * disconnect a call record, a chat message and, for unanswered calls, a delayed finish. setupCall
 * and the callbacks use views that setupCallLayout looks up, so it must run first.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.provide.AudioAndVideoTipsMessage;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.BitmapUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.view.HeaderView;

import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.common.RLog;
import io.rong.imkit.RongCallAction;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HYSingleCallActivity extends HYBaseCallActivity {

    LinearLayout userInfoLayout;
    FrameLayout largePreview;
    FrameLayout smallPreview;

    /**
     * Kept in step with userInfoLayout's visibility by hideUserInfo and showUserInfo.
     */
    Boolean userInfoShown = true;

    LayoutInflater inflater;

    /**
     * Set in onCallConnected and onRemoteUserJoined. onShowFaceClick does nothing until both are
     * set.
     */
    SurfaceView localView = null;
    SurfaceView remoteView = null;

    /**
     * Applied to RongCallClient in onCallConnected. setupCall resets speakerOn by media type: off
     * for audio, on for video.
     */
    boolean muted = false;
    boolean speakerOn = false;

    /**
     * When true, the permission result is passed on to RongCallClient and the flag is cleared.
     * When false, a grant runs setupCall and a denial finishes the screen.
     */
    boolean needCheckPermissions = false;

    private ImageView headerBgImage;
    private HeaderView avatarView;
    private TextView nameText;
    private TextView tookTimeText;

    private TextView waitingText;

    private ImageButton muteButton;
    private ImageButton handFreeButton;

    private TextView showFaceText;

    /**
     * cancelTimers cancels and clears both when the screen is destroyed.
     */
    private Timer callTimer;
    private TimerTask callTimerTask;

    /**
     * Set in setupCall: the inviter for incoming calls and the "targetId" extra for outgoing ones.
     * It stays null when setupCall returns early or takes the session from the client. Used by the
     * follow request and the call record.
     */
    String targetId = null;

    // 记录通话
    private CallRecordManager callRecorder2;
    /**
     * Seconds since the epoch. startTime2 is taken in onCreate, so it counts from when the screen
     * opened. The inherited startTime is passed to the record alongside it.
     */
    private long startTime2;// 开始时间
    private long endTime;// 结束时间

    /**
     * Set in onCreate and onNewIntent and passed to saveCallRecord on disconnect.
     */
    private RongCallCommon.CallMediaType mediaType;

    // 是否展示正脸
    private boolean showFace = false;

    /**
     * Shown after connecting only when the price info's if_attention is "0".
     */
    LinearLayout attentionLayout;

    /**
     * Used only when loading the header URL into headerBgImage for audio calls. The
     * BlurPostProcessor gives the blurred background that the empty-header path makes with
     * BitmapUtils.blur.
     */
    protected com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).cacheInMemory(true)
            .showImageOnLoading(null).showImageForEmptyUri(null).showImageOnFail(null)
            .postProcessor(new BlurPostProcessor(HYSingleCallActivity.this))
            .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

    // 延时隐藏用户信息
    Handler handler2 = new HideUserInfoHandler(this);

    @TargetApi(23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start builds the screen. With saved state present, no layout is set and
        // nothing is wired.
        if (savedInstanceState == null) {
            setContentView(R.layout.hy_voip_activity_single_call);

            Intent intent = getIntent();

            largePreview = (FrameLayout) findViewById(R.id.rc_voip_call_large_preview);
            smallPreview = (FrameLayout) findViewById(R.id.rc_voip_call_small_preview);
            userInfoLayout = (LinearLayout) findViewById(R.id.rc_voip_user_info);

            // Shared recorder that onCallDisconnected uses to store the call.
            callRecorder2 = CallRecordManager.getInstance(HYSingleCallActivity.this);

            needCheckPermissions = intent.getBooleanExtra("checkPermissions", false);
            startTime2 = System.currentTimeMillis() / 1000;// 开始时间
            // The "callAction" extra must hold the exact name of a RongCallAction constant.
            RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));

            if (callAction == null) {
                return;
            }

            // Copied into the mediaType field below, which onCallDisconnected passes to
            // saveCallRecord.
            RongCallCommon.CallMediaType mediaType;
            // Outgoing calls take the media type from the intent action: the SINGLEAUDIO action
            // means audio and any other action means video. Incoming calls read it from the
            // parcelled session, and any other action uses the client's current session.
            if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
                // Outgoing intents must carry an action, or this comparison throws.
                if (intent.getAction().equals("hongyan.io.rong.intent.action.voip.SINGLEAUDIO"))
                    mediaType = RongCallCommon.CallMediaType.AUDIO;
                else
                    mediaType = RongCallCommon.CallMediaType.VIDEO;
            } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
                callSession = intent.getParcelableExtra("callSession");
                mediaType = callSession.getMediaType();
            } else {
                callSession = RongCallClient.getInstance().getCallSession();
                mediaType = callSession.getMediaType();
            }
            this.mediaType = mediaType;

            inflater = LayoutInflater.from(this);

            // Must come before setupCall, because setupCall writes into the views this step looks
            // up, such as nameText and showFaceText.
            setupCallLayout(mediaType, callAction);

            // When the check fails, setupCall and the callback are skipped here.
            // onRequestPermissionsResult can run setupCall later, but it does not set this
            // callback.
            if (checkPermissions(mediaType)) {
                setupCall();

                // Gives the inherited callRecorder a NetworkErrorHangupCallback bound to this
                // screen.
                callRecorder.setCallback(new NetworkErrorHangupCallback(this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The media type is worked out again for the permission check and the call record.
        // super.onNewIntent runs only when the permissions pass.
        needCheckPermissions = intent.getBooleanExtra("checkPermissions", false);
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));

        if (callAction == null) {
            return;
        }

        RongCallCommon.CallMediaType mediaType;
        if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            mediaType = intent.getAction().equals("hongyan.io.rong.intent.action.voip.SINGLEAUDIO") ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO;
        } else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
        } else {
            callSession = RongCallClient.getInstance().getCallSession();
            mediaType = callSession.getMediaType();
        }
        this.mediaType = mediaType;

        // setupCall reads getIntent(), here and after a permission request.
        setIntent(intent);
        // The layout is not rebuilt here, so the views from the first setupCallLayout stay in
        // place even if the media type changed.
        if (checkPermissions(mediaType)) {
            setupCall();
            super.onNewIntent(intent);
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Both permissions default to 0, which is PackageManager.PERMISSION_GRANTED. A
                // permission missing from the result therefore counts as granted: if only
                // RECORD_AUDIO comes back granted, CAMERA stays 0 and the grant path runs.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.RECORD_AUDIO, 0);
                perms.put(Manifest.permission.CAMERA, 0);
                // Each returned permission overwrites its default with its own result, by matching
                // index.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) == 0
                        && perms.get(Manifest.permission.CAMERA) == 0) {
                    if (needCheckPermissions) {
                        needCheckPermissions = false;
                        RongCallClient.getInstance().onPermissionGranted();
                    } else {
                        setupCall();
                    }
                } else {
                    if (needCheckPermissions) {
                        needCheckPermissions = false;
                        RongCallClient.getInstance().onPermissionDenied();
                    } else {
                        finish();
                    }
                }
                return;
            }
            default: {
                // Request codes other than 100 are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Re-reads the current intent, which onNewIntent replaces beforehand. ACTION_RESUME_CALL
     * returns without touching the session, the speaker or the price info.
     */
    private void setupCall() {
        Intent intent = getIntent();
        RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
        if (callAction == null || callAction.equals(RongCallAction.ACTION_RESUME_CALL)) {
            return;
        }

        RongCallCommon.CallMediaType mediaType;
        if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
            callSession = intent.getParcelableExtra("callSession");
            mediaType = callSession.getMediaType();
            // For an incoming call, the peer is the user who invited us.
            targetId = callSession.getInviterUserId();
        } else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
            if (intent.getAction().equals("hongyan.io.rong.intent.action.voip.SINGLEAUDIO")) {
                mediaType = RongCallCommon.CallMediaType.AUDIO;
            } else {
                mediaType = RongCallCommon.CallMediaType.VIDEO;
                // Only the video layout has show_face_ib and showFaceText, so this branch relies
                // on setupVideoUserInfo having run.
                showFace = intent.getBooleanExtra("isShowFace", false);
                AppLog.log("wll", "mIsShowFace========" + showFace);
                userInfoLayout.findViewById(R.id.show_face_ib).setSelected(showFace);
                if (showFace) {
                    showFaceText.setText("不露脸");
                } else {
                    showFaceText.setText("露脸");
                }
            }

            String extra;

            // The extra is upper-cased in Locale.US so that, for example, "private" maps to
            // PRIVATE. A missing extra throws here.
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType").toUpperCase(Locale.US));
            targetId = intent.getStringExtra("targetId");
            List<String> userIds = new ArrayList<String>();
            userIds.add(targetId);

            // The face choice travels as "true" or "false" inside the params string that
            // ToastUtil.encodeParams builds, and is passed to startCall.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("isShowFace", String.valueOf(showFace));
            extra = ToastUtil.encodeParams(hashMap);
            // A one-to-one call, so the invitee list holds only the target.
            RongCallClient.getInstance().startCall(conversationType, targetId, userIds, mediaType, extra);
        } else {
            // This branch covers the remaining actions and leaves targetId untouched.
            callSession = RongCallClient.getInstance().getCallSession();
            mediaType = callSession.getMediaType();
        }

        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            speakerOn = false;
        } else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            speakerOn = true;
        }

        // Fills the inherited priceInfo field. When the extra is absent, the name and avatar stay
        // unset and callRecorder gets no price info, while onCallConnected and sendCallMessage
        // still read priceInfo later.
        priceInfo = (BeautyPriceInfoBean) intent.getSerializableExtra("beautyPriceInfo");
        if (priceInfo != null) {
            nameText.setText(priceInfo.getNickname());
            avatarView.setHeaderUrl(priceInfo.getHeader());
            // The avatar border is drawn only when the beauty has border data.
            if (priceInfo.getU_ext().getBiankuang() != null) {
                avatarView.setBorder(1, priceInfo.getU_ext().getBiankuang().getBeauty_star_beauty_biankuang());
            }
            //头像模糊,只对AUDIO通话使用
            if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                // With no header URL, the default drawable is blurred here with radius 10.
                // Otherwise the loader applies the blur through avatarOptions.
                if (TextUtils.isEmpty(priceInfo.getHeader())) {
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.default_header);
                    Bitmap blur = BitmapUtils.blur(HYSingleCallActivity.this, b, 10);
                    headerBgImage.setImageBitmap(blur);
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(priceInfo.getHeader(), headerBgImage, avatarOptions);
                }
            }

            // Hands the price info to the inherited callRecorder.
            callRecorder.setPriceInfo(priceInfo);
        }
    }

    private void loadUserDetail() {
        // Sends a follow request for the current peer. FollowCallback receives the result.
        AttendRequest attendRequest = new AttendRequest(new FollowCallback(HYSingleCallActivity.this), targetId);
        attendRequest.execute();
    }


    private void setupCallLayout(RongCallCommon.CallMediaType mediaType, RongCallAction callAction) {
        // Any media type other than AUDIO gets the video layout.
        if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
            setupAudioUserInfo();
        } else {
            setupVideoUserInfo();
        }
    }

    //视频聊天房间角色显示
    private void setupVideoUserInfo() {
        // Caches this layout's views into the shared fields. headerBgImage, waitingText and
        // handFreeButton stay null for video, and onCallConnected touches them only for audio.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.hy_voip_video_call_user_info, null);
        attentionLayout = (LinearLayout) view.findViewById(R.id.attention_ll);
        avatarView = (HeaderView) view.findViewById(R.id.avatar_civ);
        tookTimeText = (TextView) view.findViewById(R.id.took_time_tv);
        muteButton = (ImageButton) view.findViewById(R.id.mute_ib);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        showFaceText = (TextView) view.findViewById(R.id.show_face_tv);
        // The button, timer and show-face rows stay hidden until onCallConnected reveals them.
        view.findViewById(R.id.left_btn_ll).setVisibility(View.GONE);
        view.findViewById(R.id.took_time_ll).setVisibility(View.GONE);
        view.findViewById(R.id.show_face_ll).setVisibility(View.GONE);
        userInfoLayout.removeAllViews();
        userInfoLayout.addView(view);
    }

    //语音聊天房间角色显示
    private void setupAudioUserInfo() {
        // An audio call shows no video, so both preview frames are hidden.
        largePreview.setVisibility(View.GONE);
        smallPreview.setVisibility(View.GONE);

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.hy_voip_audio_call_user_info, null);

        headerBgImage = (ImageView) view.findViewById(R.id.header_bg_iv);
        attentionLayout = (LinearLayout) view.findViewById(R.id.attention_ll);
        avatarView = (HeaderView) view.findViewById(R.id.avatar_civ);
        nameText = (TextView) view.findViewById(R.id.name_tv);
        waitingText = (TextView) view.findViewById(R.id.waiting_tv);
        tookTimeText = (TextView) view.findViewById(R.id.took_time_tv);
        muteButton = (ImageButton) view.findViewById(R.id.mute_ib);
        handFreeButton = (ImageButton) view.findViewById(R.id.handfree_ib);

        // The hands-free, timer and mute rows and the follow row stay hidden until connect.
        view.findViewById(R.id.handfree_ll).setVisibility(View.GONE);
        view.findViewById(R.id.took_time_ll).setVisibility(View.GONE);
        view.findViewById(R.id.mute_ll).setVisibility(View.GONE);
        attentionLayout.setVisibility(View.GONE);

        userInfoLayout.removeAllViews();
        userInfoLayout.addView(view);
    }

    @Override
    public void onCallOutgoing(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallOutgoing(callProfile, localVideo);
        callSession = callProfile;
        // For video, the local camera fills the large preview until the remote video arrives. It
        // is tagged with our own user id.
        if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
            largePreview.setVisibility(View.VISIBLE);
            localVideo.setTag(callProfile.getSelfUserId());
            largePreview.addView(localVideo);
        }

        showLoadingDialog();
    }

    @Override
    public void onCallConnected(RongCallSession callProfile, SurfaceView localVideo) {
        super.onCallConnected(callProfile, localVideo);

        callSession = callProfile;

        // Starts the call clock in tookTimeText, which both layouts provide.
        startTimer(tookTimeText);
        if(priceInfo.getIf_attention().equals("0")){
            attentionLayout.setVisibility(View.VISIBLE);
        }else{
            attentionLayout.setVisibility(View.GONE);
        }

        // Applies the speaker default that setupCall or the hands-free button left in speakerOn.
        RongCallClient.getInstance().setEnableSpeakerphone(speakerOn);
        if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
            userInfoLayout.findViewById(R.id.handfree_ll).setVisibility(View.VISIBLE);
            userInfoLayout.findViewById(R.id.took_time_ll).setVisibility(View.VISIBLE);
            userInfoLayout.findViewById(R.id.mute_ll).setVisibility(View.VISIBLE);
            waitingText.setVisibility(View.GONE);
            if (handFreeButton != null) {
                handFreeButton.setSelected(speakerOn);
            }
        } else {
            localView = localVideo;
            localView.setTag(callProfile.getSelfUserId());

            // Local camera video is sent only if the user chose to show their face.
            RongCallClient.getInstance().setEnableLocalVideo(showFace);
            userInfoLayout.findViewById(R.id.left_btn_ll).setVisibility(View.VISIBLE);
            userInfoLayout.findViewById(R.id.took_time_ll).setVisibility(View.VISIBLE);
            userInfoLayout.findViewById(R.id.show_face_ll).setVisibility(View.VISIBLE);
            // Show-face stays unclickable until onRemoteUserJoined, because onShowFaceClick needs
            // the remote view.
            userInfoLayout.findViewById(R.id.show_face_ib).setClickable(false);
            userInfoLayout.findViewById(R.id.user_info_rl).setVisibility(View.GONE);

        }

        // The engine takes "enabled", so muted is inverted.
        RongCallClient.getInstance().setEnableLocalAudio(!muted);
        if (muteButton != null) {
            muteButton.setSelected(muted);
        }

        stopRingtone();
    }

    @Override
    public void onRemoteUserJoined(final String userId, RongCallCommon.CallMediaType mediaType, final SurfaceView remoteVideo) {
        super.onRemoteUserJoined(userId, mediaType, remoteVideo);
        // The remote video takes the large preview, and a tap on it toggles the controls.
        if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
            remoteView = remoteVideo;
            userInfoLayout.findViewById(R.id.show_face_ib).setClickable(true);
            largePreview.setVisibility(View.VISIBLE);
            largePreview.removeAllViews();
            remoteVideo.setTag(userId);
            largePreview.addView(remoteVideo);
            largePreview.setOnClickListener(new CallControlsToggleListener(this));

            smallPreview.setVisibility(View.VISIBLE);
            smallPreview.removeAllViews();
            // Local video goes into the small preview only when the face is shown. It is drawn on
            // top so that it sits above the remote surface.
            if (localView != null && showFace) {
                localView.setZOrderMediaOverlay(true);
                localView.setZOrderOnTop(true);
                smallPreview.addView(localView);
            }
            // A tap on the small preview swaps the two views, and the controls hide after five
            // seconds through handler2.
            smallPreview.setOnClickListener(new SwapVideoViewsListener(this));
            handler2.sendEmptyMessageDelayed(1, 5000);

            userInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onHangupBtnClick(View view) {
        AppLog.log("wll", "onHangupBtnClick============");
        // Hangs up only when a session with a call id exists. The ringtone stops either way.
        if (callSession != null && !TextUtils.isEmpty(callSession.getCallId())) {
            RongCallClient.getInstance().hangUpCall(callSession.getCallId());
        }
        stopRingtone();
    }

    public void onAttenationClick(View view) {
        loadUserDetail();
    }

    public void onReceiveBtnClick(View view) {
        // callSession must already be set, as it is by setupCall for incoming calls.
        RongCallClient.getInstance().acceptCall(callSession.getCallId());
    }

    public void hideUserInfo() {
        userInfoShown = false;
        userInfoLayout.setVisibility(View.GONE);
    }

    public void showUserInfo() {
        userInfoShown = true;
        userInfoLayout.setVisibility(View.VISIBLE);
    }

    public void onHandFreeButtonClick(View view) {
        // The selected state mirrors the speaker. The engine gets the flipped value before the
        // view flips: from unselected, the speaker turns on, the view becomes selected and
        // speakerOn becomes true.
        RongCallClient.getInstance().setEnableSpeakerphone(!view.isSelected());
        view.setSelected(!view.isSelected());
        speakerOn = view.isSelected();
    }

    public void onMuteButtonClick(View view) {
        // Selected means muted, so the current state is passed as "enable". From unselected, local
        // audio turns off, the view becomes selected and muted becomes true.
        RongCallClient.getInstance().setEnableLocalAudio(view.isSelected());
        view.setSelected(!view.isSelected());
        muted = view.isSelected();
    }

    @Override
    public void onCallDisconnected(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason) {
        AppLog.log("wll", "onCallDisconnected==========" + reason);
        super.onCallDisconnected(callProfile, reason);

        // 插入音视频聊天记录
        endTime = System.currentTimeMillis() / 1000;

        // Stores the call with both start times, the inherited duration and the end time in
        // seconds.
        callRecorder2.saveCallRecord(
                targetId,
                mediaType,// 媒体类型
                callProfile.getCallId(),//本次通话id
                startTime2, // 开始时间
                startTime,
                duration,//持续长度
                endTime, //结束时间
                reason
        );

        stopRingtone();
        if (callProfile == null) {
            RLog.e("VoIPSingleActivity", "onCallDisconnected. callSession is null!");
            finishAfterDelay();
        } else {
            // Reasons not listed below leave this empty, and sendCallMessage then inserts nothing.
            String message = "";
            // The inviter's id is used as the inserted message's sender and to decide its
            // direction.
            String extra = callProfile.getInviterUserId();//视频开始的发起者

            switch (reason) {
                case CANCEL:
                    message = getString(R.string.rc_voip_mo_cancel);
                    break;
                case REJECT:
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case NO_RESPONSE:
                case BUSY_LINE:
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case REMOTE_BUSY_LINE:
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case REMOTE_CANCEL:
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case REMOTE_REJECT:        //对方接听时拒绝
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case REMOTE_NO_RESPONSE: //对方挂断时没接听
                    message = getString(R.string.rc_voip_mt_busy);
                    break;
                case HANGUP:
                case REMOTE_HANGUP:
                case NETWORK_ERROR:
                case REMOTE_NETWORK_ERROR: {
                    // Calls of an hour or more show hours. For example, 3725 seconds gives
                    // "1:02:05" and 125 seconds gives "02:05".
                    int schecond = getDuration();
                    if (schecond >= 3600) {
                        message = String.format("%d:%02d:%02d", schecond / 3600, (schecond % 3600) / 60, (schecond % 60));
                    } else {
                        message = String.format("%02d:%02d", (schecond % 3600) / 60, (schecond % 60));
                    }
                }
                break;
            }

            sendCallMessage(callProfile, reason, extra, message);

            // Only calls that ended without a conversation finish after a delay here. Hang-up and
            // network reasons do not call finishAfterDelay in this method.
            switch (reason) {
                case CANCEL:
                case REJECT:
                case NO_RESPONSE:
                case BUSY_LINE:
                case REMOTE_BUSY_LINE:
                case REMOTE_CANCEL:
                case REMOTE_REJECT:
                case REMOTE_NO_RESPONSE:
                    finishAfterDelay();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing is inserted when there is no text or no inviter id.
     */
    private void sendCallMessage(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason, String extra, String message) {
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(extra))
            return;

        switch (reason) {
            case CANCEL:
            case REJECT:
            case NO_RESPONSE:
            case BUSY_LINE:
            case REMOTE_BUSY_LINE:
            case REMOTE_CANCEL:
            case REMOTE_REJECT:        //对方接听时拒绝
            case REMOTE_NO_RESPONSE: { //对方挂断时没接听
                CallSTerminateMessage terminateMessage = new CallSTerminateMessage(message);//未接聊天框通知
                terminateMessage.setReason(reason);
                terminateMessage.setMediaType(callProfile.getMediaType());
                // "MO" when we placed the call, "MT" when we received it.
                if (extra.equals(callProfile.getSelfUserId())) {
                    terminateMessage.setDirection("MO");
                } else {
                    terminateMessage.setDirection("MT");
                }
                RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, callProfile.getTargetId(), extra, terminateMessage, null);
            }
            break;
            case HANGUP:
            case REMOTE_HANGUP:
            case NETWORK_ERROR:
            case REMOTE_NETWORK_ERROR: {
                int seconds = getDuration();
                if (seconds > 0) {
                    // Billed minutes round up, then multiply by the unit price. For example, 61
                    // seconds at a unit price of 10 gives 2 minutes and "20", and 120 seconds also
                    // gives "20".
                    String hintHangupCount = "" + (seconds % 60 == 0 ? seconds / 60 : (seconds / 60) + 1) * priceInfo.getUnit_price();
                    // "0" for audio and "1" for anything else.
                    String mediaType = "0";
                    if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
                        mediaType = "0";
                    } else {
                        mediaType = "1";
                    }
                    AudioAndVideoTipsMessage audioAndVideoTipsMessage = new AudioAndVideoTipsMessage(hintHangupCount, mediaType, message);
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, callProfile.getTargetId(), extra, audioAndVideoTipsMessage, null);
                }
            }
            break;
        }
    }

    private void finishAfterDelay() {
        // Hands a FinishSingleCallTask for this screen to the inherited postOneSecond.
        postOneSecond(new FinishSingleCallTask(this));
    }

    public void onMinimizeClick(View view) {
        // Closes the screen without hanging up.
        finish();
    }

    public void onSwitchCameraClick(View view) {
        RongCallClient.getInstance().switchCamera();
        // The selected state flips on each tap to follow the camera switch.
        view.setSelected(!view.isSelected());
    }

    public void onShowFaceClick(View view) {
        if (localView == null || remoteView == null)
            return;

        // Hiding the face leaves the small preview empty and puts the remote view alone in the
        // large one. Showing it restores the local view on top in the small preview and lowers the
        // remote view.
        if (showFace) {
            largePreview.removeAllViews();
            smallPreview.removeAllViews();

            remoteView.setZOrderOnTop(true);
            remoteView.setZOrderMediaOverlay(true);
            largePreview.addView(remoteView);
            showFaceText.setText("露脸");
            showFace = false;
        } else {
            largePreview.removeAllViews();
            smallPreview.removeAllViews();

            remoteView.setZOrderOnTop(false);
            remoteView.setZOrderMediaOverlay(false);
            largePreview.addView(remoteView);

            localView.setZOrderOnTop(true);
            localView.setZOrderMediaOverlay(true);
            smallPreview.addView(localView);
            showFaceText.setText("不露脸");
            showFace = true;
        }
        // The engine's local video and the button state both follow the new showFace value.
        RongCallClient.getInstance().setEnableLocalVideo(showFace);
        view.setSelected(showFace);
    }

    @Override
    public void onBackPressed() {
        // Back hangs up only while our own participant is not CONNECTED. With no session, no
        // profiles or a connected call, back is ignored and the screen stays open.
        if (callSession == null) {
            return;
        }

        List<CallUserProfile> profileList = callSession.getParticipantProfileList();
        if (profileList == null) {
            return;
        }

        RongCallCommon.CallStatus status = null;
        for (CallUserProfile profile : profileList) {
            if (profile.getUserId().equals(callSession.getSelfUserId())) {
                status = profile.getCallStatus();
                break;
            }
        }

        if (status != null && status.equals(RongCallCommon.CallStatus.CONNECTED)) {
            return;
        }

        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any call timers once the screen is destroyed.
        cancelTimers();
    }

    private void cancelTimers() {
        if (callTimerTask != null) {
            callTimerTask.cancel();
            callTimerTask = null;
        }
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }
}
