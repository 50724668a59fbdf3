/*
 * Runs a one-to-one voice or video call screen on top of the Rong call library. onCreate and
 * onNewIntent read the intent's callAction, choose audio or video, and build the matching info
 * layout; when checkCallPermissions passes, initCall starts an outgoing call or adopts the
 * incoming or current session and requests data about the other user. The library's callbacks
 * (outgoing, connected, remote joined, camera disabled, disconnected) then move the local and
 * remote SurfaceViews between the large and small frames and reveal controls. Button handlers keep
 * mute and speaker state in fields that onCallConnected reapplies. A handler hides the info bar
 * five seconds after remote video joins, and a phone-state listener hangs up when a regular phone
 * call rings.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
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
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.request.AttendRequest;
import com.zenvidor.hongyan.android.function.message.request.CommonIfAttendRequest;
import com.zenvidor.hongyan.android.function.message.request.PublicImShotInfoRequest;
import com.zenvidor.hongyan.android.log.AppLog;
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

/**
 * 单人聊天
 */
public class HYBeautySingCallActivity extends HYBeautyBaseCallActivity implements Handler.Callback
{
	/**
	 * Flipped by showUserInfo and hideUserInfo to record which of the two last ran.
	 */
	Boolean userInfoVisible = false;

	/**
	 * Comes from the incoming intent, from the client's current session, or from
	 * onCallOutgoing/onCallConnected; on an outgoing call it stays null until onCallOutgoing
	 * delivers it.
	 */
	RongCallSession callSession;

	// 本地视频显示窗口
	SurfaceView localView = null;
	// 远端视频显示窗口
	SurfaceView remoteView = null;

	/**
	 * Shows local video while ringing, then remote video once it joins, or local video alone when
	 * the remote camera is off.
	 */
	FrameLayout largePreview;
	/**
	 * Holds the local video as an overlay once remote video is showing in largePreview.
	 */
	FrameLayout smallPreview;

	// 我方静音状态
	boolean muted = false;
	// 免提状态
	boolean speakerOn = false;
	// 通话界面的通话信息布局，

	LinearLayout userInfoLayout;
	/**
	 * Created in onCreate before setupCallView, which inflates the info layouts with it.
	 */
	LayoutInflater inflater;
	/**
	 * Registered only when the permission check in onCreate passes, so onDestroy unregisters it
	 * only if it is non-null.
	 */
	private CallStateListener phoneStateListener;
	// 用于延时隐藏资料栏
	Handler handler;

	/**
	 * The view fields below are bound from whichever info layout was inflated; the audio-only ones
	 * (waitingText, handfreeButton, the accept and handsfree rows, muteLayout) stay null on a
	 * video call.
	 */
	ImageView headerBg;
	LinearLayout attentionLayout;
	HeaderView avatar;
	TextView nameText;
	private TextView waitingText; // 显示等待接听
	private TextView tookTimeText; // 显示通话时长
	private ImageButton muteButton;
	private ImageButton handfreeButton;
	private LinearLayout acceptAndHangupLayout; // 接听和挂断
	private LinearLayout handfreeAndHangupLayout; // 免提和挂断
	private TextView acceptCallTipsText; // 接听提示
	private LinearLayout muteLayout;

	// 是否由SDK发起的权限检查
	boolean needPermissionCheck = false;

	/**
	 * Set in initCall: the inviter on an incoming call, the targetId extra on an outgoing one;
	 * used by the status, follow-check and follow requests.
	 */
	String targetUserId = null; // 对方id

	/**
	 * Image loader options that cache in memory and on disk, honour EXIF orientation and show no
	 * placeholder while loading, on an empty URI or on failure.
	 */
	protected com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).cacheInMemory(true).showImageOnLoading(null)
			.showImageForEmptyUri(null).showImageOnFail(null).postProcessor(new ImageOptionProcessor(this)).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_beauty_voip_activity_single_call);
		Intent intent = getIntent();

		// Bound to the main looper so the delayed what=1 message that hides the info bar runs on
		// the UI thread.
		handler = new UserInfoHideHandler(this, Looper.getMainLooper());
		largePreview = (FrameLayout) findViewById(R.id.rc_voip_call_large_preview);
		smallPreview = (FrameLayout) findViewById(R.id.rc_voip_call_small_preview);

		userInfoLayout = (LinearLayout) findViewById(R.id.rc_voip_user_info);
		// True when the SDK asked for the permission check; it decides whether
		// onRequestPermissionsResult reports back to RongCallClient or runs initCall/finish
		// itself.
		needPermissionCheck = intent.getBooleanExtra("checkPermissions", false);

		RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
		// Returns before any call view is built, leaving only the empty content layout.
		if (callAction == null) {
			return;
		}
		RongCallCommon.CallMediaType mediaType;
		// Outgoing calls take the media type from the intent action (the SINGLEAUDIO action gives
		// audio, any other action video); incoming calls read the parcelled session; every other
		// action uses the client's live session.
		if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
			if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
				mediaType = RongCallCommon.CallMediaType.AUDIO;
			} else {
				mediaType = RongCallCommon.CallMediaType.VIDEO;
			}
		} else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
			callSession = intent.getParcelableExtra("callSession");

			mediaType = callSession.getMediaType();
		} else {
			callSession = RongCallClient.getInstance().getCallSession();
			mediaType = callSession.getMediaType();
		}

		if (callSession != null) {
			AppLog.debug("wll", "extra======" + callSession.getExtra());
		}
		inflater = LayoutInflater.from(this);
		// The layout is built before the permission check, so the screen shows even while
		// permissions are pending.
		setupCallView(mediaType, callAction);
		// If permissions are not yet granted, initCall runs later from onRequestPermissionsResult,
		// and the phone-state listener is never registered on that path.
		if (checkCallPermissions(mediaType)) {
			initCall();
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneStateListener = new CallStateListener();
			manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Repeats onCreate's parsing for a new intent but does not rebuild the info layout.
		needPermissionCheck = intent.getBooleanExtra("checkPermissions", false);
		RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));

		if (callAction == null) {
			return;
		}

		RongCallCommon.CallMediaType mediaType;
		if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
			if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
				mediaType = RongCallCommon.CallMediaType.AUDIO;
			} else {
				mediaType = RongCallCommon.CallMediaType.VIDEO;
			}
		} else if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
			callSession = intent.getParcelableExtra("callSession");

			mediaType = callSession.getMediaType();
		} else {
			callSession = RongCallClient.getInstance().getCallSession();
			mediaType = callSession.getMediaType();
		}

		// initCall reads getIntent(), here and after a permission request.
		setIntent(intent);
		if (checkCallPermissions(mediaType)) {
			initCall();
			// super.onNewIntent is reached only when permissions already pass.
			super.onNewIntent(intent);
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Only request code 100 is handled here; other codes go to the base class.
		switch (requestCode) {
			case 100: {
				// 未出现在结果中的权限按已授予处理
				Map<String, Integer> permissionMap = new HashMap<>();
				permissionMap.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
				permissionMap.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				for (int i = 0; i < permissions.length; i++) {
					permissionMap.put(permissions[i], grantResults[i]);
				}
				// Example: permissions=[CAMERA] with grantResults=[DENIED] leaves RECORD_AUDIO at
				// its granted default and sets CAMERA to denied, so the denied branch runs.
				if ((permissionMap.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
						&& (permissionMap.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
					// The flag is cleared before reporting so a later result for this activity's
					// own request is not sent to the SDK again.
					if (needPermissionCheck) {
						needPermissionCheck = false;
						RongCallClient.getInstance().onPermissionGranted();
					} else {
						initCall();
					}
				} else {
					if (needPermissionCheck) {
						needPermissionCheck = false;
						RongCallClient.getInstance().onPermissionDenied();
					} else {
						finish();
					}
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void initCall()
	{
		Intent intent = getIntent();
		RongCallAction callAction = RongCallAction.valueOf(intent.getStringExtra("callAction"));
		if (callAction == null) {
			return;
		}
		// A resumed call skips setup entirely, keeping the fields already set and sending no user
		// requests.
		if (!callAction.equals(RongCallAction.ACTION_RESUME_CALL)) {
			RongCallCommon.CallMediaType mediaType;
			if (callAction.equals(RongCallAction.ACTION_INCOMING_CALL)) {
				callSession = intent.getParcelableExtra("callSession");
				mediaType = callSession.getMediaType();
				// On an incoming call the other party is the inviter.
				targetUserId = callSession.getInviterUserId();
			} else if (callAction.equals(RongCallAction.ACTION_OUTGOING_CALL)) {
				if (intent.getAction().equals("io.rong.intent.action.voip.SINGLEAUDIO")) {
					mediaType = RongCallCommon.CallMediaType.AUDIO;
				} else {
					mediaType = RongCallCommon.CallMediaType.VIDEO;
				}
				// Upper-casing with Locale.US maps an extra such as "private" to PRIVATE whatever
				// the device locale.
				Conversation.ConversationType type = Conversation.ConversationType.valueOf(
						intent.getStringExtra("conversationType").toUpperCase(Locale.US));
				targetUserId = intent.getStringExtra("targetId");
				List<String> list = new ArrayList<>();
				list.add(targetUserId);
				// The participant list holds only the target; the session is not returned here but
				// arrives later through onCallOutgoing.
				RongCallClient.getInstance().startCall(type, targetUserId, list, mediaType, null);
			} else {
				callSession = RongCallClient.getInstance().getCallSession();
				mediaType = callSession.getMediaType();
			}

			// Default speaker state: off for audio, on for video; onCallConnected applies it to
			// the client.
			if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
				speakerOn = false;
			} else if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
				speakerOn = true;
			}
			// Both requests are keyed by targetUserId; their results go to UserListLoadCallback
			// and UserInfoLoadCallback.
			loadUserStatus();
			loadUserInfo();
		}
	}

	/**
	 * 查询是否已关注对方
	 */
	private void loadUserInfo()
	{
		String myId = AccountManager.getInstance().getAccountInfo().getUid();
		CommonIfAttendRequest request = new CommonIfAttendRequest(targetUserId, myId, new UserInfoLoadCallback(this));
		request.execute();
	}

	/**
	 * 获取其他人的状态
	 */
	private void loadUserStatus()
	{
		List<String> list = new ArrayList<>();
		list.add(targetUserId);
		final PublicImShotInfoRequest request = new PublicImShotInfoRequest(list, new UserListLoadCallback(this));
		request.execute();
	}

	private void setupCallView(RongCallCommon.CallMediaType mediaType, RongCallAction callAction)
	{

		// Any media type other than audio gets the video layout.
		if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
			showAudioCallInfo();
		} else {
			showVideoCallInfo();
		}

		initCallViews();
	}

	/**
	 * 视频通话的信息布局，呼出，呼入都一样
	 */
	private void showVideoCallInfo()
	{

		// Inflated without a parent, then swapped in as the only child of userInfoLayout.
		RelativeLayout userInfo = (RelativeLayout) inflater
				.inflate(R.layout.hy_voip_video_call_beauty_info, null);
		attentionLayout = (LinearLayout) userInfo.findViewById(R.id.attention_ll);

		avatar = (HeaderView) userInfo.findViewById(R.id.avatar_civ);
		tookTimeText = (TextView) userInfo.findViewById(R.id.took_time_tv);
		muteButton = (ImageButton) userInfo.findViewById(R.id.mute_ib);
		nameText = (TextView) userInfo.findViewById(R.id.name_tv);
		headerBg = (ImageView) userInfo.findViewById(R.id.header_bg_iv);

		acceptCallTipsText = (TextView) userInfo.findViewById(R.id.accept_call_tips_tv);

		// The left buttons and the timer row stay hidden until onCallConnected makes them visible.
		userInfo.findViewById(R.id.left_btn_ll).setVisibility(View.GONE);
		userInfo.findViewById(R.id.took_time_ll).setVisibility(View.GONE);
		userInfoLayout.removeAllViews();
		userInfoLayout.addView(userInfo);
	}

	/**
	 * 音频通话的信息布局
	 */
	private void showAudioCallInfo()
	{
		// An audio call shows no video frames.
		largePreview.setVisibility(View.GONE);
		smallPreview.setVisibility(View.GONE);

		RelativeLayout userInfo = (RelativeLayout) inflater
				.inflate(R.layout.hy_voip_audio_call_beauty_info, null);
		headerBg = (ImageView) userInfo.findViewById(R.id.header_bg_iv);
		attentionLayout = (LinearLayout) userInfo.findViewById(R.id.attention_ll);
		muteLayout = (LinearLayout) userInfo.findViewById(R.id.mute_ll);
		avatar = (HeaderView) userInfo.findViewById(R.id.avatar_civ);
		nameText = (TextView) userInfo.findViewById(R.id.name_tv);
		waitingText = (TextView) userInfo.findViewById(R.id.waiting_tv);

		tookTimeText = (TextView) userInfo.findViewById(R.id.took_time_tv);
		muteButton = (ImageButton) userInfo.findViewById(R.id.mute_ib);
		handfreeButton = (ImageButton) userInfo.findViewById(R.id.handfree_ib);
		acceptAndHangupLayout = (LinearLayout) userInfo.findViewById(R.id.accept_and_hangup_ll);
		handfreeAndHangupLayout = (LinearLayout) userInfo.findViewById(R.id.handfree_and_hangup_ll);
		acceptCallTipsText = (TextView) userInfo.findViewById(R.id.accept_call_tips_tv);

		// The timer row and mute row stay hidden until onCallConnected shows took_time_ll and
		// mute_ll.
		userInfo.findViewById(R.id.took_time_ll).setVisibility(View.GONE);
		// 音频的收起隐藏与显示
		attentionLayout.setVisibility(View.GONE);
		muteLayout.setVisibility(View.GONE);
		userInfoLayout.removeAllViews();
		userInfoLayout.addView(userInfo);
	}

	@Override
	public void onCallOutgoing(RongCallSession callProfile, SurfaceView localVideo)
	{
		super.onCallOutgoing(callProfile, localVideo);
		callSession = callProfile;
		// On a video call the local camera fills the large frame while ringing, tagged with the
		// caller's own user id.
		if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.VIDEO)) {
			largePreview.setVisibility(View.VISIBLE);
			localVideo.setTag(callProfile.getSelfUserId());
			largePreview.addView(localVideo);
		}

		startWaiting();
	}

	@Override
	public void onCallConnected(RongCallSession callProfile, SurfaceView localVideo)
	{
		super.onCallConnected(callProfile, localVideo);
		callSession = callProfile;

		// Shown in tookTimeText, which both layouts bind.
		startTimer(tookTimeText); // 开启计时器,显示通话时长
		// Applies speakerOn as chosen in initCall or changed by the handsfree button before
		// connecting.
		RongCallClient.getInstance().setEnableSpeakerphone(speakerOn); // 免提
		if (callProfile.getMediaType().equals(RongCallCommon.CallMediaType.AUDIO)) {
			userInfoLayout.findViewById(R.id.took_time_ll).setVisibility(View.VISIBLE);
			userInfoLayout.findViewById(R.id.mute_ll).setVisibility(View.VISIBLE);
			waitingText.setVisibility(View.GONE);
			if (handfreeButton != null) {
				handfreeButton.setSelected(speakerOn);
			}
		} else {

			// Kept so swapVideoViews can move it between frames; it is not attached here.
			localView = localVideo;
			localView.setTag(callProfile.getSelfUserId());

			userInfoLayout.findViewById(R.id.left_btn_ll).setVisibility(View.VISIBLE);
			userInfoLayout.findViewById(R.id.took_time_ll).setVisibility(View.VISIBLE);
			// On video the avatar block and header background are hidden so the video shows
			// through.
			userInfoLayout.findViewById(R.id.user_info_rl).setVisibility(View.GONE);
			headerBg.setVisibility(View.GONE);
		}
		// 设置是否启用本地麦克风
		RongCallClient.getInstance().setEnableLocalAudio(!muted);
		// 静音
		if (muteButton != null) {
			// Re-syncs the button with the muted field, which onMuteButtonClick may have changed
			// before connecting.
			muteButton.setSelected(muted);
		}
		stopWaiting();
	}

	@Override
	public void onRemoteCameraDisabled(String userId, boolean muted)
	{
		super.onRemoteCameraDisabled(userId, muted);
		AppLog.debug("wll", "muted======" + muted);
		// muted=true puts the local view alone in the large frame; false restores remote large and
		// local small.
		swapVideoViews(muted);
	}

	/**
	 * Clearing both frames first detaches the views from wherever they were, since addView fails
	 * on a view that still has a parent. The disabled branch needs only localView; the restore
	 * branch needs both views, otherwise nothing changes.
	 */
	private void swapVideoViews(boolean isCameraDisabled)
	{
		if (isCameraDisabled) {
			if (localView != null) {
				largePreview.setVisibility(View.VISIBLE);
				largePreview.removeAllViews();
				smallPreview.setVisibility(View.GONE);
				smallPreview.removeAllViews();

				localView.setZOrderMediaOverlay(false);
				localView.setZOrderOnTop(false);
				largePreview.addView(localView);
			}
		} else {
			if (localView != null && remoteView != null) {
				largePreview.setVisibility(View.VISIBLE);
				largePreview.removeAllViews();
				largePreview.addView(remoteView);

				smallPreview.setVisibility(View.VISIBLE);
				smallPreview.removeAllViews();
				// The small local surface is ordered on top so it draws over the remote surface;
				// the disabled branch resets this when local video goes large.
				localView.setZOrderMediaOverlay(true);
				localView.setZOrderOnTop(true);
				smallPreview.addView(localView);
			}

		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// LISTEN_NONE stops the ringing callbacks that would otherwise hang up a finished call.
		if (phoneStateListener != null)
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo)
	{
		AppLog.debug("wll", "onRemoteUserJoined=========");
		super.onRemoteUserJoined(userId, mediaType, remoteVideo);

		// Only a video join changes the layout; an audio join just runs the base handler.
		if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
			remoteVideo.setTag(userId);

			remoteView = remoteVideo;
			largePreview.setOnClickListener(new ToggleControlsListener(this));

			smallPreview.setOnClickListener(new SwapPreviewListener(this));
			// Puts remote video in the large frame and local video in the small one.
			swapVideoViews(false);
			//启动计时器，五秒隐藏资料栏
			handler.sendEmptyMessageDelayed(1, 5000);

			userInfoLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video)
	{
		// Only logs; the layout is not adjusted when the media type changes.
		AppLog.debug("wll", "onMediaTypeChanged========");
	}

	/**
	 * 挂断电话
	 *
	 * @param v
	 */
	public void onHangupBtnClick(View v)
	{

		// Finishing the screen happens later through onCallDisconnected.
		RongCallClient.getInstance().hangUpCall(callSession.getCallId());
		stopWaiting();
	}

	/**
	 * 接受电话
	 *
	 * @param v
	 */
	public void onReceiveBtnClick(View v)
	{
		RongCallClient.getInstance().acceptCall(callSession.getCallId());
		// The audio branch swaps the accept/hang-up row for the handsfree/hang-up row; those views
		// exist only in the audio layout, which is the one inflated for an audio session.
		if (callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO) {
			acceptAndHangupLayout.setVisibility(View.GONE);
			handfreeAndHangupLayout.setVisibility(View.VISIBLE);
			acceptCallTipsText.setVisibility(View.GONE);
		} else {
			userInfoLayout.findViewById(R.id.accept_call_ll).setVisibility(View.GONE);
			acceptCallTipsText.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg != null) {
			// Only what=1, posted by onRemoteUserJoined, is acted on; returning false lets no
			// caller treat the message as consumed.
			if (msg.what == 1) {
				hideUserInfo();
			}
		}
		return false;
	}

	/**
	 * 隐藏用户资料栏
	 */
	public void hideUserInfo()
	{
		userInfoVisible = false;
		userInfoLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示用户资料栏
	 */
	public void showUserInfo()
	{
		userInfoVisible = true;
		userInfoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCallDisconnected(RongCallSession callProfile, RongCallCommon.CallDisconnectedReason reason)
	{
		super.onCallDisconnected(callProfile, reason);
		stopWaiting();

		// A null profile still finishes the screen, after the delay runDelayed applies.
		if (callProfile == null) {
			RLog.e("VoIPSingleActivity", "onCallDisconnected. callSession is null!");
			runDelayed(new FinishActivityRunnable(this));
		} else {
			String inviterId = callProfile.getInviterUserId();
			// For any reason other than a hang-up by either side, a terminate record is inserted
			// locally into the private conversation with the target, provided an inviter id
			// exists.
			if (reason != RongCallCommon.CallDisconnectedReason.HANGUP
					&& reason != RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP
					&& !TextUtils.isEmpty(inviterId)) {
				CallSTerminateMessage message = new CallSTerminateMessage();
				message.setReason(reason);
				message.setMediaType(callProfile.getMediaType());
				message.setExtra("");
				// Direction is MO when this user placed the call and MT when they received it.
				if (inviterId.equals(callProfile.getSelfUserId())) {
					message.setDirection("MO");
				} else {
					message.setDirection("MT");
				}
				RongIM.getInstance()
						.insertMessage(Conversation.ConversationType.PRIVATE, callProfile.getTargetId(), inviterId,
								message, null);
			}

			runDelayed(new FinishBeautyCallTask(this));
		}
	}

	/**
	 * 免提功能
	 *
	 * @param v
	 */
	public void onHandFreeButtonClick(View v)
	{
		// 如果选中关闭
		RongCallClient.getInstance().setEnableSpeakerphone(!v.isSelected());
		// Selected means the speaker is on: an unselected button enables the speaker, then flips
		// to selected, and speakerOn copies that for onCallConnected.
		v.setSelected(!v.isSelected());
		speakerOn = v.isSelected();
	}

	/**
	 * 静音功能
	 *
	 * @param v
	 */
	public void onMuteButtonClick(View v)
	{
		// Selected means muted: a selected button re-enables local audio and flips to unselected,
		// so muted becomes false.
		RongCallClient.getInstance().setEnableLocalAudio(v.isSelected());
		v.setSelected(!v.isSelected());
		muted = v.isSelected();
	}

	/**
	 * 在通话界面关注
	 *
	 * @param view
	 */
	public void onAttenationClick(View view)
	{
		requestAttention();
	}

	/**
	 * 关注对方
	 */
	private void requestAttention()
	{
		// Follows targetUserId; the response goes to FinishBeautyCallTaskFollow.
		final AttendRequest request = new AttendRequest(new FinishBeautyCallTaskFollow(this), targetUserId);
		request.execute();
	}

	/**
	 * 切换摄像头
	 *
	 * @param v
	 */
	public void onSwitchCameraClick(View v)
	{
		RongCallClient.getInstance().switchCamera();
	}

	@Override
	public void onBackPressed()
	{
		// Back never calls super, so it never closes the screen by itself; it does nothing when
		// this user is connected or when the session or participant list is null.
		if (callSession != null) {
			List<CallUserProfile> profiles = callSession.getParticipantProfileList();
			if (profiles != null) {
				RongCallCommon.CallStatus myStatus = null;
				for (CallUserProfile profile : profiles) {
					if (profile.getUserId().equals(callSession.getSelfUserId())) {
						myStatus = profile.getCallStatus();
						break;
					}
				}

				// If this user's own profile is missing from the list, myStatus stays null and the
				// call is hung up.
				if (myStatus != null && myStatus.equals(RongCallCommon.CallStatus.CONNECTED)) {
					return;
				}

				RongCallClient.getInstance().hangUpCall(callSession.getCallId());
			}
		}
	}

	/**
	 * 电话来的时候挂断电话，不让用户接听
	 */
	private class CallStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			AppLog.debug("wll", "电话状态========" + state);
			// Only RINGING is handled; off-hook and idle states are ignored.
			switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:

					if (callSession == null) {
						return;
					}
					RongCallClient.getInstance().hangUpCall(callSession.getCallId());
					break;
			}

		}
	}
}
