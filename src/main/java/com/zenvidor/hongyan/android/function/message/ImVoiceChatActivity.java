/*
 * Runs a one-to-one voice call screen on top of the base chat activity. onCreate fills in the
 * peer's header, wires the buttons, starts the call through the application's call manager and
 * registers this activity as the callback. onMessageSend then stores the peer and room data and
 * shows the in-call controls. Hang-up, a lost connection, a busy reply and failed charging results
 * all lead to stopCharging and showCallEnded. The shared connected flag decides whether the call
 * ends with a duration summary and a charging message, or with a cancel message and finish().
 */
package com.zenvidor.hongyan.android.function.message;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.detail.bean.AttentionEvent;
import com.zenvidor.hongyan.android.function.gift.SendGiftActivity;
import com.zenvidor.hongyan.android.function.message.bean.CallStatusEvent;
import com.zenvidor.hongyan.android.function.message.bean.SendChargingTimeBean;
import com.zenvidor.hongyan.android.function.message.bean.VoiceAndVideoChargingBean;
import com.zenvidor.hongyan.android.function.message.provide.VoiceOrVideoChatMessage;
import com.zenvidor.hongyan.android.utils.AvatarLoader;
import com.zenvidor.hongyan.android.utils.PromptUtils;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.voip.engine.event.EngineListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imlib.RongIMClient;

import java.util.Locale;

public class ImVoiceChatActivity extends ImBaseChatActivity implements View.OnClickListener,
        ImBaseChatActivity.SendMessageCallback {
    private LinearLayout sendGiftLayout, hangUpLayout, multLayout, muteLayout;
    private ImageButton multButton, muteButton;
    private TextView attentionText;
    private RelativeLayout voiceRoot;
    ProgressBar loadingBar;
    /**
     * Epoch milliseconds of the call start. parseIntent subtracts it from the current time, and
     * initCallDialog divides it by 1000 to get seconds.
     */
    long startTime = 0;
    /**
     * Bound to the main looper, so the call timer's runnable runs on the UI thread.
     */
    Handler handler2 = new Handler(Looper.getMainLooper());
    private boolean muted = false;
    private boolean multEnabled = false;
    /**
     * Chooses how showCallEnded behaves (duration summary versus cancel and finish). Clearing it
     * before initCallDialog stops a second end path from sending the charging message again.
     */
    boolean connected = false;
    /**
     * End time in epoch seconds, set by initCallDialog and reused when a failed type "1" charging
     * result is uploaded.
     */
    private long endTime = 0;
    /**
     * When true, the ended call shows the popup toolbar instead of callDialog.
     */
    boolean popupMode = false;
    boolean userBusy = false;

    Runnable timerRunnable;
    private LinearLayout attentionLayout;
    private CircleImageView avatarImage;
    private TextView nameText;
    TextView waitingText;
    LinearLayout tookTimeLayout;
    private TextView tookTimeText;
    private ImageView headerBgImage;


    /**
     * Last values computed by parseIntent, passed to callDialog as the call duration.
     */
    private long minutes = 0, seconds = 0;
    private EngineListener loadListener;
    Handler timeoutHandler;
    /**
     * Consecutive failed type "0" charging results. A successful one resets it.
     */
    private int retryCount = 0;
    /**
     * Lets onHeadsetPlugChanged skip the first notification.
     */
    private boolean firstRun = true;

    /**
     * The helper objects are created here with a reference to this activity. Pending
     * timeoutHandler messages with what == 1 are cleared whenever the call ends.
     */
    public ImVoiceChatActivity() {
        timerRunnable = new ChatTimerRunnable(this);
        loadListener = new UserInfoListener(this);
        timeoutHandler = new TimeoutHandler2(this);
    }

    /**
     * Turns elapsed whole seconds into the mm:ss label. For example, 125 s gives 125/60 = 2 and
     * 125%60 = 5, shown as "02:05".
     */
    final void parseIntent() {
        long timeSpan = (System.currentTimeMillis() - startTime) / 1000;
        minutes = timeSpan / 60;
        seconds = timeSpan % 60;
        String timeString = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        tookTimeText.setText(timeString);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addGiftOverlay();
        addGiftContainer();

        // Shows the loading bar until the call is set up. The listener is registered before
        // startCall and removed in onDestroy.
        loadingBar.setVisibility(View.VISIBLE);
        sfApplication.getCallManager().addListener(loadListener);
        sfApplication.getCallManager().startCall("0", beautyId);
        sfApplication.getCallManager().setCallback(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_voice_chat_activity;
    }

    /**
     * The follow button shows only while if_attention is "0". The timer, speaker and gift controls
     * stay hidden until the call is set up.
     */
    private void addGiftOverlay() {
        AvatarLoader.load(beautyPriceInfo.getHeader(), avatarImage);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(beautyPriceInfo.getHeader(), headerBgImage, imageOptions);
        if (beautyPriceInfo.getIf_attention().equals("0")) {
            attentionLayout.setVisibility(View.VISIBLE);
        } else
            attentionLayout.setVisibility(View.INVISIBLE);

        nameText.setText(beautyPriceInfo.getNickname());
        waitingText.setVisibility(View.INVISIBLE);
        tookTimeLayout.setVisibility(View.INVISIBLE);
        multLayout.setVisibility(View.INVISIBLE);
        sendGiftLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * addGiftOverlay and addGiftContainer use these views right after super.onCreate, so they must
     * already be bound by then.
     */
    @Override
    public void initViews() {
        headerBgImage = (ImageView) findViewById(R.id.header_bg_iv);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_ll);
        attentionText = (TextView) findViewById(R.id.attention_tv);
        muteLayout = (LinearLayout) findViewById(R.id.mute_ll);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_civ);
        nameText = (TextView) findViewById(R.id.name_tv);
        waitingText = (TextView) findViewById(R.id.waiting_tv);
        tookTimeLayout = (LinearLayout) findViewById(R.id.took_time_ll);
        tookTimeText = (TextView) findViewById(R.id.took_time_tv);
        multLayout = (LinearLayout) findViewById(R.id.mult_ll);
        hangUpLayout = (LinearLayout) findViewById(R.id.hang_up_ll);
        sendGiftLayout = (LinearLayout) findViewById(R.id.send_gift_ll);
        multButton = (ImageButton) findViewById(R.id.mult_ib);
        muteButton = (ImageButton) findViewById(R.id.mute_ib);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        voiceRoot = (RelativeLayout) findViewById(R.id.voice_root_rl);
    }


    private void addGiftContainer() {
        attentionLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        multLayout.setOnClickListener(this);
        hangUpLayout.setOnClickListener(this);
        sendGiftLayout.setOnClickListener(this);

        avatarImage.setOnClickListener(new AvatarClickListener(this));
    }

    /**
     * Acts only when passed true. It turns video off for the peer, since this is a voice call, and
     * reveals the speaker and gift buttons.
     */
    private void showCallControls(boolean f) {
        if (f) {
            imManager.enableVideo(peerId, false);
            multLayout.setVisibility(View.VISIBLE);
            sendGiftLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Handles charging results; only the failure branch reacts to type "1".
     */
    public void onEventMainThread(ChargingResultEvent event) {
        if (!event.failed) {
            if (event.getType().equals("0")) {
                retryCount = 0;
                VoiceAndVideoChargingBean chargingBean = event.chargingBean;
                priceText = chargingBean.getId();
                // Integer.parseInt throws NumberFormatException if user_gold is not a decimal
                // integer.
                userGold = Integer.parseInt(chargingBean.getUser_gold());
            }
        } else {

            if (event.getType().equals("0")) {
                // Every failure message except this one is shown as a toast.
                if (!event.message.equals("调用不足60s"))
                    ToastUtils.show(event.message);
                retryCount++;
                // When elapsedSeconds is 1, the call always ends. Otherwise only the first three
                // failures end it. For example, at 40 s failures 1 to 3 reach endCallIfConnected,
                // and the fourth returns early.
                if (!(elapsedSeconds == 1)) {
                    if (retryCount > 3) {
                        return;
                    }
                }
                endCallIfConnected();
            } else if (event.getType().equals("1")) {
                // A failed type "1" result is stored as a charging-time record through messageDb,
                // with start and end times in seconds.
                SendChargingTimeBean sendChargingTimeBean = new SendChargingTimeBean();
                sendChargingTimeBean.setRecondId(priceText);
                sendChargingTimeBean.setUid(myUid);
                sendChargingTimeBean.setBeautyId(beautyId);
                sendChargingTimeBean.setThirdId(peerId);
                sendChargingTimeBean.setThirdStart(startTime / 1000 + "");
                sendChargingTimeBean.setNowClient(endTime + "");
                sendChargingTimeBean.setStatus("1");
                sendChargingTimeBean.setType("0");
                messageDb.upload(sendChargingTimeBean);

            }
        }
    }

    /**
     * stopCharging runs while connected is still true, so showCallEnded takes the summary path.
     * Only afterwards is the flag cleared and the charging message sent.
     */
    private void endCallIfConnected() {
        timeoutHandler.removeMessages(1);
        stopCharging();
        if (connected) {
            connected = false;
            initCallDialog();
        }
    }

    final void postUiUpdate() {
        runOnUiThread(new UiUpdateRunnable(this));
    }

    /**
     * Removing the runnable before posting keeps at most one pending tick, first run after 500 ms.
     */
    final void startTimer() {
        handler2.removeCallbacks(timerRunnable);
        handler2.postDelayed(timerRunnable, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    final void stopTimer() {
        handler2.removeCallbacks(timerRunnable);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_ll:
                // parseInt throws if beautyId is not numeric.
                SendGiftActivity.start(ImVoiceChatActivity.this, beautyPriceInfo.getBeautyId(), 2, Integer.parseInt(beautyId));
                break;
            case R.id.attention_ll:
                if (beautyPriceInfo.getIf_attention().equals("0")) {
                    loadUserDetail();
                }
                break;
            case R.id.mute_ll:
                // Toggles the mute state and swaps the icon to match.
                muted = !muted;
                imManager.setMute(peerId, muted);
                if (muted) {
                    muteButton.setBackgroundResource(R.drawable.icom_im_mute_press);
                } else {
                    muteButton.setBackgroundResource(R.drawable.icom_im_mute_nomarl);
                }
                break;
            // Does the same as endCallIfConnected, except the timeout message is removed only when
            // connected.
            case R.id.hang_up_ll:
                stopCharging();
                if (connected) {
                    connected = false;
                    timeoutHandler.removeMessages(1);
                    initCallDialog();
                }
                break;
            case R.id.mult_ll:
                multEnabled = !multEnabled;
                setMultiMode(multEnabled);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until onMessageSend sets peerId. The icon and the selected state follow the
     * speaker setting.
     */
    private void setMultiMode(boolean on) {
        if (peerId != null) {
            imManager.setSpeaker(peerId, on);
            if (on) {
                multButton.setBackgroundResource(R.drawable.icon_im_mult_press);
            } else {
                multButton.setBackgroundResource(R.drawable.icom_im_mult_nomarl);
            }
            multLayout.setSelected(on);
        }
    }


    /**
     * Type 6 is the follow result that this screen reacts to. Success hides the follow button, and
     * failure shows the server message.
     */
    public void onEventMainThread(AttentionEvent event) {
        if (event.type == 6) {
            if (!event.failed) {
                attentionLayout.setVisibility(View.INVISIBLE);
            } else {
                ToastUtils.show(event.message);
            }
        }
    }

    public void onEventMainThread(CallStatusEvent event) {
        if (event.success) {
            // Status 3 marks the callee as busy, shows a prompt and ends the call.
            if (event.status == 3) {
                userBusy = true;
                PromptUtils.show("您拨打的用户正忙，请稍后在拨！");
                stopCharging();
            }
        }
    }

    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        super.onEventMainThread(connectionStatus);
        // A change in connection status ends the call, unless it reports connecting or connected.
        if (connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            endCallIfConnected();
        }
    }

    /**
     * Hangs up first, then updates the UI. This is the shared first step of every end path.
     */
    final void stopCharging() {
        imManager.hangUp(peerId);
        showCallEnded();
    }

    /**
     * Sends the charging record id with the start and end seconds as a chat message. For example,
     * startTime 90,500 ms gives "90".
     */
    public void initCallDialog() {
        long timeStamp = startTime / 1000;
        endTime = System.currentTimeMillis() / 1000L;
        sendChatMessageTask(priceText, timeStamp + "", endTime + "", "1", "0");
    }

    /**
     * When connected, it logs a local duration message, hides all controls and shows the popup or
     * the result dialog. When not connected, it sends a "cancelled" message to beautyId and closes
     * the screen.
     */
    final void showCallEnded() {
        VoiceOrVideoChatMessage message = new VoiceOrVideoChatMessage();
        message.setType("0");
        waitingText.setText("通话结束");
        // Stops the mm:ss updates so the label keeps the final duration that the summary reads
        // below.
        stopTimer();
        voiceVideoHelper.stopRing();
        if (connected) {
            message.setContent("语音通话时长" + tookTimeText.getText().toString());
            this.insertChatMessage(message);
            muteLayout.setVisibility(View.INVISIBLE);
            waitingText.setVisibility(View.INVISIBLE);
            tookTimeLayout.setVisibility(View.INVISIBLE);
            tookTimeText.setVisibility(View.INVISIBLE);
            multLayout.setVisibility(View.INVISIBLE);
            hangUpLayout.setVisibility(View.INVISIBLE);
            sendGiftLayout.setVisibility(View.INVISIBLE);
            multButton.setVisibility(View.INVISIBLE);
            muteButton.setVisibility(View.INVISIBLE);
            attentionLayout.setVisibility(View.INVISIBLE);

            if (popupMode) {
                toolbarView.showAtLocation(voiceRoot, Gravity.CENTER, 0, 0);
            } else {
                avatarImage.setVisibility(View.INVISIBLE);
                nameText.setVisibility(View.INVISIBLE);
                callDialog.show();
                // minutes and seconds are the values from the last parseIntent call, so the dialog
                // shows the same duration as the label.
                callDialog.setData(beautyPriceInfo, minutes, seconds, imManager.getCallStats(peerId), priceText, showFace);
            }
        } else {
            message.setContent("已取消");
            message.setStatus("0");
            sendChatMessage(beautyId, message);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeoutHandler is set to null after its messages are cleared, so later runs of this
        // block skip it.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
            timeoutHandler = null;
        }

        // Hangs up again in case the screen closes without an end path having run. It also
        // restores the default volume stream set in onMessageSend.
        imManager.hangUp(peerId);
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        sfApplication.getCallManager().removeListener(loadListener);
    }

    @Override
    protected void onHeadsetPlugChanged(boolean plugged) {
        // the first notification only reports the initial state and is ignored
        if (firstRun) {
            firstRun = false;
        } else {
            // Plugging in turns the speaker off and shows the normal icon without changing
            // multEnabled. Unplugging restores the user's choice through setMultiMode.
            if (plugged) {
                if (peerId != null) {
                    imManager.setSpeaker(peerId, !plugged);
                    if (!plugged) {
                        multButton.setBackgroundResource(R.drawable.icon_im_mult_press);
                    } else {
                        multButton.setBackgroundResource(R.drawable.icom_im_mult_nomarl);
                    }
                    multLayout.setSelected(!plugged);
                }
            } else {
                this.setMultiMode(multEnabled);
            }
        }

    }

    /**
     * Stores the call parameters delivered by the call manager, then announces the voice call to
     * the peer. It rings only when haveResponse is true, routes volume keys to the voice-call
     * stream and starts with the speaker off.
     */
    @Override
    public void onMessageSend(String roomId, String audioId, int myUid, String uid, byte[] token, boolean haveResponse) {
        peerId = uid;
        voiceData = token;
        isCalling = haveResponse;
        this.roomId = roomId;
        this.audioId = audioId;

        sendCallMessageTask(beautyPriceInfo.getBeautyId(), beautyPriceInfo.getNickname(), "voice");

        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        if (isCalling) {
            voiceVideoHelper.startRing();
        }

        registerHeadsetReceiver();
        imManager.setSpeaker(peerId, false);
        // UI work goes through runOnUiThread so it runs on the main thread, whichever thread
        // delivers this callback.
        runOnUiThread(new ChatStartRunnable(this));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCallControls(true);
            }
        });
    }
}
