/*
 * Runs one side of an IM video call, from placing it to showing the end-of-call summary. onCreate
 * registers the activity with the application as its send-message callback and call-state
 * listener. When onMessageSend fires, it stores the call identifiers, sends the call message,
 * starts ringing if this side is calling, and posts CallAcceptedRunnable. parseIntent builds a
 * full-screen remote GLSurfaceView and a small local one; setupVideoView attaches them once, and
 * updateVideoView sets their visibility from the video and readiness flags. Hanging up runs
 * HangUpRunnable on a worker thread, then finishCall either shows a duration summary or sends a
 * cancel message and closes; onDestroy unregisters and releases the call.
 */
package com.zenvidor.hongyan.android.function.message;

import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callsdk.core.listener.CallStateListener;
import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.AttentionEvent;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.message.bean.CallStatusEvent;
import com.zenvidor.hongyan.android.function.message.bean.SendChargingTimeBean;
import com.zenvidor.hongyan.android.function.message.bean.VoiceAndVideoChargingBean;
import com.zenvidor.hongyan.android.function.message.provide.VoiceOrVideoChatMessage;
import com.zenvidor.hongyan.android.function.message.view.CallDialog;
import com.zenvidor.hongyan.android.log.LogUtils;
import com.zenvidor.hongyan.android.utils.AvatarLoader;
import com.zenvidor.hongyan.android.utils.DensityUtil;
import com.zenvidor.hongyan.android.utils.PromptUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the call controls and as the callback that receives call
 * identifiers once a call message is sent.
 */
public class ImVideoChatActivity extends ImBaseChatActivity implements View.OnClickListener, ImBaseChatActivity.SendMessageCallback {

	LinearLayout headerUsernameLayout;
	CircleImageView avatarView;
	private TextView nameTextView;
	TextView waitingTextView;

	private LinearLayout attentionLayout;
	private TextView attentionTextView;

	private LinearLayout muteLayout;
	private LinearLayout changeCameraLayout;
	private LinearLayout showFaceLayout;
	private LinearLayout hangUpLayout;
	private LinearLayout sendGiftLayout;
	private TextView showFaceTextView;

	private ImageButton muteButton;
	private ImageButton changeCameraButton;

	private TextView tookTimeTextView;

	private RelativeLayout rootLayout;
	private RelativeLayout videoContainer;

	private SurfaceView previewSurfaceView;

	private GLSurfaceView remoteGLView = null;
	private GLSurfaceView localGLView = null;

	ProgressBar loadingProgressBar;

	private CallDialog callDialog2;

	private LinearLayout tookTimeLayout;
	private ImageButton showFaceButton;

	private ImageView headerBgView;
	private View maskLayerView;

	/**
	 * Always set together with videoOpened in toggleVideo; updateVideoView reads this one to
	 * choose which GL views to show.
	 */
	boolean videoEnabled;
	// 视屏状态
	private boolean videoOpened;
	/**
	 * Call state read from imManager in initCallDialog; a value of 1 opens video immediately.
	 */
	private int callState;	

	/**
	 * Elapsed call time split by updateTimer, then passed to the end-of-call dialog by finishCall.
	 */
	private long seconds;
	private long minutes;
	private boolean muted = false;
	boolean callConnected = false;

	/**
	 * updateVideoView shows the local view only when both readiness flags are true.
	 */
	boolean remoteVideoReady;
	boolean localVideoReady = false;
	/**
	 * Guards setupVideoView so the GL views are added to videoContainer and bound to imManager at
	 * most once.
	 */
	private boolean videoViewSetUp = false;
	/**
	 * Records whether updateVideoView has made its extra switchVideoView call, so the next switch
	 * happens only when the readiness state changes and calls stay paired.
	 */
	boolean viewNeedsReset;
	private boolean frontCamera = false;
	/**
	 * When true, setupVideoView still adds the local view but skips binding the surfaces through
	 * imManager.setupVideoViews.
	 */
	private boolean skipVideoSetup = false;

	/**
	 * Chooses in finishCall between showing toolbarView as a popup and showing callDialog2.
	 */
	boolean usePopupWindow = false;
	boolean peerBusy = false;
	/**
	 * "0" makes showControls show the follow button; a successful AttentionEvent with code 6 sets
	 * it to "1".
	 */
	private String attentionStatus = "0";
	private boolean initialState = true;

	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posted on mainHandler 500 ms after scheduleStatusCheck and removed by cancelStatusCheck.
	 */
	Runnable statusCheckTask = new StatusCheckRunnable(this);
	boolean ready = false;
	Handler messageHandler = new MessageHandler(this);
	/**
	 * What messageHandler is sent; onDestroy removes any pending ones before dropping the handler.
	 */
	private final static int GET_VIDEO_TIME = 273;
	/**
	 * Client clock in seconds, set by addGiftOverlay and reused when a failed type "1" charge is
	 * saved locally.
	 */
	private long clientStartTime = 0L;
	/**
	 * Message 1 on this handler is removed on every hang-up path and in onDestroy.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);

	/**
	 * Count of failed type "0" charging results; a successful one resets it to 0.
	 */
	private int retryCount = 0;

	/**
	 * Registered in onCreate and removed in onDestroy so the application stops calling back into a
	 * destroyed activity.
	 */
	private CallStateListener callListener = new CallStatusListener(this);
	/**
	 * First used full-screen for the remote view, then replaced in parseIntent with the small
	 * local view's parameters, which hideControls and showControls adjust.
	 */
	RelativeLayout.LayoutParams localLayoutParams;
	int topBarHeight;
	/**
	 * Call start in milliseconds; updateTimer measures elapsed time from it and the charging
	 * records send it in seconds.
	 */
	long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress bar stays up until initCallDialog hides it through hideLoadingView.
		loadingProgressBar.setVisibility(View.VISIBLE);
		//视频通话回调监听
		sfApplication.getInstance().setCallTarget("1", beautyId);
		sfApplication.getInstance().setSendMessageCallback((ImBaseChatActivity.SendMessageCallback) this);
		sfApplication.getInstance().addCallStateListener(callListener);
	}

	@Override
	protected void onHeadsetPlugChanged(boolean plugged) {
		if (peerId != null) {
			// Routes audio to the earpiece while a headset is plugged in and to the speaker when
			// it is unplugged; nothing happens before a call has set peerId.
			imManager.setSpeakerOn(peerId, !plugged);
		}
	}

	@Override
	public void onMessageSend(String callId, String imId, int type, 
			String peerId, byte[] voiceData, boolean isCalling) {
		// The identifiers must be stored before the message task and CallAcceptedRunnable run,
		// because both read them.
		this.peerId = peerId;
		this.voiceData = voiceData;
		this.isCalling = isCalling;
		this.callId = callId;
		this.imId = imId;
		//发送消息
		sendCallMessageTask(beautyPriceInfo.getBeautyId(), beautyPriceInfo.getNickname(), "video");
		//设置播放模式
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		if (this.isCalling) {
			// Only the calling side plays the ring; finishCall stops it.
			voiceVideoHelper.startRing();
		}
		registerHeadsetReceiver();
		// Posted to the UI thread because the runnable works on views.
		runOnUiThread(new CallAcceptedRunnable(this));
	}

	public void initCallDialog() {
		initialState = false;
		//隐藏loading布局
		hideLoadingView();
		//检查呼叫状态
		callState = imManager.getCallState(peerId);
		// A state of 1 opens video at once; any other state turns it off and sets the face button
		// to its closed look.
		toggleVideo(callState == 1);
		nameTextView.setText(beautyPriceInfo.getNickname());
	}

	public void parseIntent() {
		videoContainer = (RelativeLayout) findViewById(R.id.videoLayout);
		previewSurfaceView = (SurfaceView) findViewById(R.id.dummyPreviewHolder);
		// The remote view sits below; setZOrderMediaOverlay(true) on the local view below keeps it
		// on top.
		remoteGLView = new GLSurfaceView(this);
		remoteGLView.setZOrderMediaOverlay(false);
		localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		remoteGLView.setLayoutParams(localLayoutParams);
		videoContainer.addView(remoteGLView);
		
		localGLView = new GLSurfaceView(this);
		localGLView.setZOrderMediaOverlay(true);
		//得到屏幕分辩率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//宽度
		int width = dm.widthPixels / 5;
		//高度
		int height = width * dm.heightPixels / dm.widthPixels;
		
	    // Unspecified measure specs let the top bar report its natural height before layout, so
	    // the local view can sit below it.
	    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        attentionLayout.measure(w, h);
        //得到测量的高度
        topBarHeight = attentionLayout.getMeasuredHeight();
		
		localLayoutParams = new RelativeLayout.LayoutParams(width, height);
		localLayoutParams.topMargin = topBarHeight + DensityUtil.dp2px(10.0F);
		localLayoutParams.rightMargin = DensityUtil.dp2px(10.0F);
		localLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		localGLView.setLayoutParams(localLayoutParams);

		//布局点击
		localGLView
				.setOnClickListener(new LocalVideoClickListener(this));

		remoteGLView
				.setOnClickListener(new RemoteVideoClickListener(this));
	}

	// 设置点击监听并显示对方头像和关注状态
	final void bindViews() {
		attentionLayout.setOnClickListener(this);
		muteLayout.setOnClickListener(this);
		changeCameraLayout.setOnClickListener(this);
		showFaceLayout.setOnClickListener(this);
		changeCameraLayout.setOnClickListener(this);
		sendGiftLayout.setOnClickListener(this);
		// callDialog2 is created in initViews, so the listener is attached only if that ran first.
		if (callDialog2 != null) {
			callDialog2.setOnActionListener(new CallDialogListener(this));
		}
		AvatarLoader.load(beautyPriceInfo.getHeader(), avatarView);
		ImageLoader.getInstance().displayImage(beautyPriceInfo.getHeader(), headerBgView, imageOptions);
		// showControls later reads this value, so the follow button shows only for peers not yet
		// followed.
		attentionStatus = beautyPriceInfo.getIf_attention();
	}

	//隐藏控件
	final void hideControls() {
		attentionLayout.setVisibility(View.GONE);
		muteLayout.setVisibility(View.GONE);
		changeCameraLayout.setVisibility(View.GONE);
		tookTimeLayout.setVisibility(View.INVISIBLE);
		hangUpLayout.setVisibility(View.INVISIBLE);
		sendGiftLayout.setVisibility(View.INVISIBLE);
		showFaceLayout.setVisibility(View.INVISIBLE);
		// With the controls hidden, the local view moves up to the top edge; showControls puts the
		// margin back below the top bar.
		localLayoutParams.topMargin = 0;
		localGLView.setLayoutParams(localLayoutParams);
	}

	final void showControls() {
		if (attentionStatus.equals("0")) {
			attentionLayout.setVisibility(View.VISIBLE);
		} else {
			attentionLayout.setVisibility(View.GONE);
		}
		muteLayout.setVisibility(View.VISIBLE);
		changeCameraLayout.setVisibility(View.VISIBLE);
		tookTimeLayout.setVisibility(View.VISIBLE);
		showFaceLayout.setVisibility(View.VISIBLE);
		hangUpLayout.setVisibility(View.VISIBLE);
		sendGiftLayout.setVisibility(View.VISIBLE);
		localLayoutParams.topMargin = topBarHeight + DensityUtil.dp2px(10.0F);
		localGLView.setLayoutParams(localLayoutParams);
	}

	private void toggleVideo(boolean val) {
		if (val) {
			// The views must be attached and bound before the container is shown and video is
			// enabled.
			setupVideoView();
			videoContainer.setVisibility(View.VISIBLE);
			imManager.setVideoEnabled(peerId, true);
			videoEnabled = true;
			videoOpened = true;
		} else {
			imManager.setVideoEnabled(peerId, false);
			videoOpened = false;
			videoEnabled = false;
		}
		// Runs after the flags change so visibility follows the new state.
		updateVideoView();
		if (videoOpened) {
			showFaceButton
					.setBackgroundResource(R.drawable.icom_im_show_face_normal);
			showFaceTextView.setText("关闭");
		} else {
			showFaceButton
					.setBackgroundResource(R.drawable.icom_im_show_face_press);
			showFaceTextView.setText("露脸");
		}
	}

	final void hideLoadingView() {
		runOnUiThread(new HideLoadingRunnable(this));
	}

	final void scheduleStatusCheck() {
		// Removing first keeps at most one check pending, so repeated calls push it back 500 ms
		// instead of stacking.
		mainHandler.removeCallbacks(statusCheckTask);
		mainHandler.postDelayed(statusCheckTask, 500L);
	}

	final void setupVideoView() {
		if (!videoViewSetUp) {
			// The flag is set first, so setupVideoView does nothing on any later call.
			videoViewSetUp = true;
			imManager.switchVideoView();
			viewNeedsReset = false;
			videoContainer.addView(localGLView);

			if (!skipVideoSetup) {
				imManager.setupVideoViews(peerId, previewSurfaceView, localGLView,
						remoteGLView);
			}

			// The preview surface stays visible and both GL views stay hidden until
			// updateVideoView decides.
			previewSurfaceView.setVisibility(View.VISIBLE);
			localGLView.setVisibility(View.INVISIBLE);
			remoteGLView.setVisibility(View.INVISIBLE);
			updateVideoView();
		}
	}

	void resetVideoView() {
		// Switches the camera for peerId; the camera button in onClick calls this.
		imManager.switchCamera(peerId);
	}

	void addGiftContainer() {
		// Calls switchVideoView without touching viewNeedsReset.
		imManager.switchVideoView();
	}

	void updateVideoView() {
		// Before setupVideoView has run there are no attached views to update, so it only logs.
		if (!videoViewSetUp) {
			LogUtils.info("wll", "updateVideoView return for not mHasSetupVideoView.");
		} else {
			// With video enabled, both views show once both sides are ready, otherwise only the
			// remote one. With video disabled, the remote view shows when both are ready,
			// otherwise neither.
			if (videoEnabled) {
				if (imManager.hasRemoteVideo(peerId)) {
				}
				if (remoteVideoReady && localVideoReady) {
					if (!viewNeedsReset) {
						imManager.switchVideoView();
						viewNeedsReset = true;
					}

					localGLView.setVisibility(View.VISIBLE);
					remoteGLView.setVisibility(View.VISIBLE);
				} else {
					if (viewNeedsReset) {
						imManager.switchVideoView();
						viewNeedsReset = false;
					}

					localGLView.setVisibility(View.INVISIBLE);
					remoteGLView.setVisibility(View.VISIBLE);
				}
			} else if (remoteVideoReady && localVideoReady) {
				if (!viewNeedsReset) {
					imManager.switchVideoView();
					viewNeedsReset = true;
				}
				localGLView.setVisibility(View.INVISIBLE);
				remoteGLView.setVisibility(View.VISIBLE);
			} else {
				localGLView.setVisibility(View.INVISIBLE);
				remoteGLView.setVisibility(View.INVISIBLE);
			}

			// The container is hidden only when this side's video is off and no remote video is
			// ready.
			if (!videoEnabled && !remoteVideoReady)
				videoContainer.setVisibility(View.INVISIBLE);
			else {
				videoContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_gift_ll:
			// Integer.parseInt throws NumberFormatException if beautyId is not numeric.
			SendGiftActivity.start(ImVideoChatActivity.this, beautyPriceInfo.getBeautyId(), 3, Integer.parseInt(beautyId));
			break;
		case R.id.attention_ll:
			loadUserDetail();
			break;
		case R.id.mute_ll:// 静音
			// The flag flips before imManager and the icon are updated, so the call state and the
			// button agree.
			muted = !muted;

			imManager.setMuted(peerId, muted);

			if (muted)
				muteButton.setBackgroundResource(R.drawable.icom_im_mute_press);
			else {
				muteButton
						.setBackgroundResource(R.drawable.icom_im_mute_nomarl);
			}
			break;
		case R.id.change_carmarl_ll:
			// The flag only picks the button icon; the switch itself happens in resetVideoView.
			frontCamera = !frontCamera;
			resetVideoView();

			if (frontCamera) {
				changeCameraButton
						.setBackgroundResource(R.drawable.icom_im_carmral_nomarl);
			} else {
				changeCameraButton
						.setBackgroundResource(R.drawable.icom_im_carmral_press);
			}
			break;

		case R.id.show_face_ll: // 是否露脸
			// Video cannot be toggled while the call is still pending on the peer's side.
			if (imManager.isCallPending(peerId)) {
				PromptUtils.showPrompt("需要对方接通后才能打开视频");
			} else {
				if (videoOpened) {
					PromptUtils.showPrompt("你已关闭视频");
					setVideoOpen(false);
				} else {
					PromptUtils.showPrompt("你已打开视频");
					setVideoOpen(true);
				}
			}
			break;
		case R.id.hang_up_ll:// 挂断

			hangUp();
			// Only a connected call stops the timeout message and sends the end-of-call record
			// through addGiftOverlay.
			if (callConnected) {
				callConnected = false;
				timeoutHandler.removeMessages(1);
				addGiftOverlay();
			}
			break;
		default:
		}
	}

	final void hangUp() {
		// 挂断
		new Thread(new HangUpRunnable(this)).start();
		//结束通话
		finishCall();
	}

	final void finishCall() {
		// 结束通话
		VoiceOrVideoChatMessage messageContent = new VoiceOrVideoChatMessage();
		//设置为视频
		messageContent.setType("1");
		voiceVideoHelper.stopRing();
		//取消轮询
		cancelStatusCheck();

		// Removing the GL views detaches them from the finished call.
		if (videoContainer != null) {
			videoContainer.removeAllViews();
		}
		//判断是否已接听通话
		if (callConnected) {
			//设置消息内容
			messageContent.setContent("视频通话时长" + tookTimeTextView.getText().toString());
			headerBgView.setVisibility(View.VISIBLE);
			maskLayerView.setVisibility(View.VISIBLE);
			//插入聊天界面
			insertChatMessage(messageContent);
			if (usePopupWindow) {
				toolbarView.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
			} else {
				callDialog2.show();
				callDialog2.setCallInfo(beautyPriceInfo, minutes, seconds,
						imManager.getCallState(peerId), priceText, showFace);
			}
		} else {
			// 发送消息 取消
			messageContent.setContent("已取消");
			messageContent.setStatus("0");
			sendChatMessage(beautyId, messageContent);
			finish();
		}

	}

	@Override
	public int getLayoutId() {
		//界面layoutId
		return R.layout.im_video_chat_activity;
	}

	@Override
	public void initViews() {
		// Created here so bindViews' null check passes and finishCall can show it.
		callDialog2 = new CallDialog(this, R.style.CallVoiceAndVideoStyle);
		headerUsernameLayout = (LinearLayout) findViewById(R.id.header_username_ll);
		headerBgView = (ImageView) findViewById(R.id.user_header_bg_iv);
		maskLayerView = findViewById(R.id.mask_layer_view);
		avatarView = (CircleImageView) findViewById(R.id.avatar_civ);
		nameTextView = (TextView) findViewById(R.id.name_tv);
		waitingTextView = (TextView) findViewById(R.id.waiting_tv);
		attentionLayout = (LinearLayout) findViewById(R.id.attention_ll);
		attentionTextView = (TextView) findViewById(R.id.attention_tv);
		muteLayout = (LinearLayout) findViewById(R.id.mute_ll);
		changeCameraLayout = (LinearLayout) findViewById(R.id.change_carmarl_ll);
		muteButton = (ImageButton) findViewById(R.id.mute_ib);
		changeCameraButton = (ImageButton) findViewById(R.id.change_carmarl_ib);
		tookTimeTextView = (TextView) findViewById(R.id.took_time_tv);
		tookTimeLayout = (LinearLayout) findViewById(R.id.took_time_ll);
		showFaceLayout = (LinearLayout) findViewById(R.id.show_face_ll);
		showFaceButton = (ImageButton) findViewById(R.id.show_face_ib);
		hangUpLayout = (LinearLayout) findViewById(R.id.hang_up_ll);
		sendGiftLayout = (LinearLayout) findViewById(R.id.send_gift_ll);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
		rootLayout = (RelativeLayout) findViewById(R.id.video_root_rl);
		showFaceTextView = (TextView) findViewById(R.id.show_face_tv);

		// The call controls start hidden; only hang up is wired here, and bindViews wires the
		// rest.
		attentionLayout.setVisibility(View.INVISIBLE);
		muteLayout.setVisibility(View.INVISIBLE);
		changeCameraLayout.setVisibility(View.INVISIBLE);
		tookTimeLayout.setVisibility(View.INVISIBLE);
		showFaceLayout.setVisibility(View.INVISIBLE);
		sendGiftLayout.setVisibility(View.INVISIBLE);

		hangUpLayout.setOnClickListener(this);
	}

	final void cancelStatusCheck() {
		mainHandler.removeCallbacks(statusCheckTask);
	}

	final void updateTimer() {
		long now = System.currentTimeMillis();
		long t = now - startTime;
		// Example: 125,400 ms elapsed gives t = 125, minutes = 2, seconds = 5, shown as "02:05";
		// past 99 minutes the minutes field grows to three digits.
		t /= 1000;
		minutes = t / 60;
		seconds = t % 60;

		String newTimeString = String.format(Locale.CHINA, "%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(this.seconds)});
		//设置通话时间
		tookTimeTextView.setText(newTimeString);
	}

	private void setVideoOpen(boolean isOpen) {
		Map<String, Object> extraInfo = new HashMap<String, Object>();
		// Sends extra call type 1 to the call through imManager before changing local video.
		extraInfo.put("extra_call_type", 1);
		imManager.updateCallExtra(peerId, extraInfo);
		toggleVideo(isOpen);
	}

	
	/**计费结果回调*/
	public void onEventMainThread(ChargingResultEvent event) {
		if(!event.isError){
			// A successful type "0" result resets the retry count and stores the record id in
			// priceText, which later end-of-call messages send; parseInt throws if the gold value
			// is not numeric.
			if(event.getType().equals("0")){
				//通话成功,请求成功
				retryCount=0;
				VoiceAndVideoChargingBean chargingBean = event.chargingBean;
				priceText = chargingBean.getId();
				userGold = Integer.parseInt(chargingBean.getUser_gold());
			}
		}else{
			if(event.getType().equals("0")){
				// A failed type "0" charge ends the call on each of the first three failures, and
				// on any failure while elapsedSeconds is 1; one specific message is not shown as a
				// toast.
				retryCount ++;
				if (!event.message.equals("调用不足60s")) {
					ToastUtils.showToast(event.message);
				}

				if(elapsedSeconds == 1){
					//结束通话
					onCallEnded();
				} else if (retryCount <= 3)
				{
					//结束通话
					onCallEnded();
				}
			}
			
			else if(event.getType().equals("1")){
				// A failed type "1" charge is saved locally in messageDb with the record id, start
				// time in seconds and client time.
				SendChargingTimeBean sendChargingTimeBean = new SendChargingTimeBean();

				sendChargingTimeBean.setRecondId(priceText);
				sendChargingTimeBean.setUid(myUid);
				sendChargingTimeBean.setBeautyId(beautyId);
				sendChargingTimeBean.setThirdId(peerId);
				sendChargingTimeBean.setThirdStart(startTime/1000+"");
				sendChargingTimeBean.setNowClient(clientStartTime+"");
				sendChargingTimeBean.setStatus("1");
				sendChargingTimeBean.setType("0");

				messageDb.save(sendChargingTimeBean);
			}
		}
	}

	private void onCallEnded() {
		// The timeout message is removed before hanging up; the end record is sent only if the
		// call was connected.
		timeoutHandler.removeMessages(1);
		hangUp();
		if (callConnected) {
			callConnected = false;
			addGiftOverlay();
		}
	}

	public void onEventMainThread(CallStatusEvent event) {
		if (event.isSuccess) {
			// Status 3 marks the peer as busy and hangs up; if the call never connected,
			// finishCall sends the cancel message and closes.
			if(event.status == 3){//占线
				peerBusy = true;
				PromptUtils.showPrompt("您拨打的用户正忙，请稍后在拨！");
				hangUp();
			}
		}
	}

	/**
	 * A connection status change from the IM client ends the call, unless it reports connecting
	 * or connected.
	 */
	@Override
	public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus event) {
		// The base handler runs first, then any status other than connected or connecting ends the
		// call.
		super.onEventMainThread(event);
		if (event != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
				&& event != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
			onCallEnded();
		}
	}

	public void addGiftOverlay() {

		// Sends the record id with the call start and the current client time, both in seconds,
		// with status "1".
		long orderStartSeconds = startTime / 1000;
		clientStartTime = System.currentTimeMillis()/1000;

		sendChatMessageTask(priceText,orderStartSeconds + "",clientStartTime + "","1" ,"1");
	}

	/** 收到关注推送消息 关注按钮隐藏 */
	public void onEventMainThread(AttentionEvent event) {
		// Only code 6 is handled; success hides the follow button and records the new status.
		if(event.code == 6){
			if(!event.isError){
				attentionStatus = "1";
				attentionLayout.setVisibility(View.INVISIBLE);
			}
			else{
				ToastUtils.showToast(event.message);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing before dropping the reference closes the dialog window along with the
		// activity.
		if (callDialog2 != null) {
			callDialog2.dismiss();
			callDialog2 = null;
		}

		// Pending messages are removed before the handlers are dropped, so none run after
		// destruction.
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(1);
			timeoutHandler = null;
		}

		if (messageHandler != null) {
			messageHandler.removeMessages(GET_VIDEO_TIME);
			messageHandler = null;
		}

		// Releases the call and restores the default volume stream set in onMessageSend.
		imManager.releaseCall(peerId);
		setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

		//去掉回调监听
		sfApplication.getInstance().removeCallStateListener(callListener);

		remoteGLView = null;
		localGLView = null;
		previewSurfaceView = null;
	}
}
