/*
 * Base activity for a voice or video call screen that listens for call events, times a connected
 * call and starts charging when it ends. On a fresh start onCreate registers for call events,
 * wakes the screen and watches the phone state. On a restart it only rebuilds the charge dialog
 * from saved values. onCallOutgoing stores the session, and startTimer then reads the call id and
 * media type from it. onCallDisconnected later hands those, with startTime and duration, to
 * CallChargeManager. Losing the IM session, losing the network before timing starts, or an
 * incoming phone ring each hang up the call.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.function.message.bean.BeautyPriceInfoBean;
import com.zenvidor.hongyan.android.function.message.view.BeautyPriceDialog;
import com.zenvidor.hongyan.android.function.message.view.NotMoneyDialog;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HYBaseCallActivity extends IActivity implements IRongCallListener {

    /**
     * Call length in seconds, added to startTime to get the end time. A value of 0 means no talk
     * time, which makes a hangup just close the screen.
     */
    protected int duration = 0;
    /**
     * hangupHandled is declared here but never read in this class.
     */
    protected boolean hangupHandled = false;

    /**
     * Epoch seconds taken when startTimer runs.
     */
    protected long startTime;
    protected CallChargeManager callRecorder;
    protected BeautyPriceInfoBean priceInfo;
    /**
     * Set by onCallOutgoing; hangups and startTimer need it to be non-null.
     */
    protected RongCallSession callSession;

    String callId;
    /**
     * "0" for audio calls and "1" for any other media type, fixed when startTimer runs.
     */
    String mediaTypeCode;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    public boolean autoHangup = false;
    private MediaPlayer ringPlayer;
    /**
     * Tracks whether the call is connected, set true on connect and false on disconnect.
     */
    private boolean connected;

    /**
     * Set false on a fresh start and again whenever an activity result comes back.
     */
    private boolean waitingPermission;
    private PhoneCallStateListener phoneStateListener;

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    /**
     * Uses the handler created only in onCreate's fresh-start branch; the restore branch creates
     * none.
     */
    public void postOneSecond(Runnable run) {
        handler.postDelayed(run, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on during the call, and lets the window appear over the lock screen and
        // turn the display on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Restore path: only a complete saved state (price info, non-zero time, type and charging
        // id) reopens the charge dialog. If anything is missing the activity finishes. In both
        // cases no call listener or phone listener is registered.
        if (savedInstanceState != null) {
            AppLog.log("wll", "savedInstanceState========" + savedInstanceState);
            BeautyPriceInfoBean savedPriceInfo = (BeautyPriceInfoBean) savedInstanceState.getSerializable("beauty_price_info");
            int savedDuration = savedInstanceState.getInt("time");
            String savedType = savedInstanceState.getString("type");
            String chargingId = savedInstanceState.getString("chargingId");
            if (savedPriceInfo != null && savedDuration != 0 && savedType != null && chargingId != null) {
                chargeDialog = new BeautyPriceDialog(this);
                chargeDialog.show();
                chargeDialog.bindData(savedPriceInfo, savedDuration, savedType, chargingId);   // 绑定视图
            } else
                finish();
        } else {
            // Registers this activity to receive the IRongCallListener callbacks that follow.
            RongCallClient.getInstance().setVoIPCallListener(this);

            waitingPermission = false;

            // When the screen is off, briefly acquiring and releasing a wake lock with
            // ACQUIRE_CAUSES_WAKEUP switches it on.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                @SuppressWarnings("deprecation")
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
            }
            handler = new Handler();
            // A non-null callRecorder marks that the fresh-start branch ran, and onDestroy checks
            // it before unregistering the call listener.
            callRecorder = new CallChargeManager();
            // 来电时挂断当前通话
            phoneStateListener = new PhoneCallStateListener();
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus networkState) {
        super.onEventMainThread(networkState);
        if (networkState == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
            if (callSession != null && !TextUtils.isEmpty(callSession.getCallId())) {
                RongCallClient.getInstance().hangUpCall(callSession.getCallId());
            }
            stopRingtone();
        }
    }

    /**
     * After a network loss, a check is posted to run a second later. The call is then hung up only
     * if it never started timing (duration 0).
     */
    public void onEventMainThread(ConnectChangeReceiver.NetworkState networkState) {
        if (!networkState.isConnected()) {
            ToastUtils.showShortToast("网络异常!请检查网络");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (duration == 0 && callSession != null && !TextUtils.isEmpty(callSession.getCallId())) {
                        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                    }
                    stopRingtone();
                }
            }, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        getIntent().getBundleExtra("floatbox");
    }

    public void showLoadingDialog() {
        // Despite its name, this starts the outgoing ring tone looping until stopRingtone stops
        // and releases it.
        ringPlayer = MediaPlayer.create(this, R.raw.voip_outgoing_ring);
        ringPlayer.setLooping(true);
        ringPlayer.start();
    }

    /**
     * Needs callSession to be set, since it reads the call id and media type from it.
     */
    public void startTimer(final TextView time) {
        startTime = System.currentTimeMillis() / 1000;
        callId = callSession.getCallId();
        mediaTypeCode = callSession.getMediaType() == RongCallCommon.CallMediaType.AUDIO ? "0" : "1";

        // The task and Timer are created only once, so repeated calls refresh startTime, callId
        // and mediaTypeCode without adding a second schedule. The task runs at once and then every
        // 1000 ms on the Timer's own thread.
        if (timerTask == null)
            timerTask = new CallTimerTask(this, time);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Both references are cleared after cancelling, because a cancelled Timer cannot schedule
     * again and a later startTimer has to build new ones.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getDuration() {
        return duration;
    }

    public void stopRingtone() {
        // Clearing ringPlayer after release makes repeat calls do nothing.
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
        this.callSession = callSession;
    }

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
        connected = true;
    }

    @Override
    public void onRemoteUserRinging(String userId) {
    }

    @Override
    public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
    }

    @Override
    public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo) {
    }

    @Override
    public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {

    }

    private BeautyPriceDialog chargeDialog;

    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        connected = false;
        String message = null;
        // Cancels, rejections, busy lines and no-response cases only pick a toast text; of these
        // only REMOTE_NO_RESPONSE uses the call-later string. Reasons not listed leave message
        // null, so only the listener is removed.
        switch (reason) {
            case CANCEL:
                message = getString(R.string.rc_voip_mo_cancel);
                break;
            case REJECT:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case NO_RESPONSE:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case BUSY_LINE:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_BUSY_LINE:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_CANCEL:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_REJECT:
                message = getString(R.string.rc_voip_mt_busy);
                break;
            case REMOTE_NO_RESPONSE:
                message = getString(R.string.str_please_call_later);
                break;
            case REMOTE_HANGUP:
            // These three reasons stop the timer. A network error first shows its own toast.
            case HANGUP:
            case NETWORK_ERROR:
                AppLog.log("wll", "hangup=====time======" + duration);
                stopTimer();
                if (reason == RongCallCommon.CallDisconnectedReason.NETWORK_ERROR) {
                    message = getString(R.string.str_network_error);
                }
                if (message != null) {
                    showToast(message);
                    // Clearing message keeps the toast after the switch from showing it again.
                    message = null;
                }

                // With no timed seconds the screen simply closes. Otherwise charging starts from
                // start to start plus duration; for example, 1000 and 65 seconds send "1000" and
                // "1065", together with the fixed "1" and the media type code.
                if (duration == 0) {
                    finish();
                    break;
                } else {
                    long endTime = startTime + duration;
                    callRecorder.startCharge(callId, startTime + "", endTime + "", "1", mediaTypeCode);

                    // This call-ended text is shown by the toast after the switch.
                    message = getString(R.string.rc_voip_call_terminalted);
                    // The price dialog opens only while callRecorder.isStarted() is false. A
                    // RatingChargeIdCallback built from the same dialog, price info, duration and
                    // type is then set on callRecorder.
                    if (!callRecorder.isStarted()) {
                        chargeDialog = new BeautyPriceDialog(this);
                        chargeDialog.show();
                        chargeDialog.bindData(priceInfo, duration, mediaTypeCode, callRecorder.getChargeStatus());   // 绑定视图
                        callRecorder.setCallback(new RatingChargeIdCallback(chargeDialog, priceInfo, duration, mediaTypeCode));
                    }
                }
                break;
        }

        if (message != null)
            showToast(message);

        // Every disconnect removes this activity as the call listener, so no later call events
        // reach it.
        RongCallClient.getInstance().setVoIPCallListener(null);
    }

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the four values that onCreate's restore branch needs before it rebuilds the charge
        // dialog; the charging id comes from callRecorder.getChargeStatus() when a recorder
        // exists.
        outState.putSerializable("beauty_price_info", priceInfo);
        outState.putInt("time", duration);
        outState.putString("type", mediaTypeCode);
        outState.putString("chargingId", callRecorder != null ? callRecorder.getChargeStatus() : null);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onError(RongCallCommon.CallErrorCode errorCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        waitingPermission = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops timing and the ring tone first, then detaches the call and phone listeners and
        // dismisses any open charge dialog.
        stopTimer();
        stopRingtone();
        // The call listener is removed only if the fresh-start branch of onCreate created
        // callRecorder.
        if (callRecorder != null)
            RongCallClient.getInstance().setVoIPCallListener(null);
        if (phoneStateListener != null)
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        callRecorder = null;
        if (waitDialog != null)
            waitDialog = null;

        if (chargeDialog != null) {
            chargeDialog.dismiss();
            chargeDialog = null;
        }
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean muted) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true with no checks below API 23. On API 23 and above it returns false when a
     * request or explanation dialog was started, and also for media types other than audio and
     * video.
     */
    boolean checkPermissions(RongCallCommon.CallMediaType mediaType) {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaType.equals(RongCallCommon.CallMediaType.VIDEO)) {
                List<String> sysPermissionList = new ArrayList<>();
                List<String> missPermissionList = new ArrayList<>();

                // missPermissionList gets only the missing permissions with no rationale to show;
                // each of these makes a dialog appear before the request.
                if (!addMissingPermission(sysPermissionList, Manifest.permission.RECORD_AUDIO)) {
                    missPermissionList.add("RecordAudio");
                }
                if (!addMissingPermission(sysPermissionList, Manifest.permission.CAMERA)) {
                    missPermissionList.add("Camera");
                }
                // Example: the camera is missing but has a rationale and the microphone is
                // granted, so the camera alone is requested at once with code 100. If the camera
                // had no rationale, the camera dialog would come first.
                if (sysPermissionList.size() > 0) {
                    if (missPermissionList.size() > 0) {
                        String message = null;
                        // Two entries mean both the microphone and the camera lack a rationale, so
                        // one combined text is shown.
                        if (missPermissionList.size() > 1) {
                            message = getResources().getString(R.string.rc_permission_grant_needed) + getResources().getString(R.string.rc_permission_microphone_and_camera);
                        } else {
                            String first = missPermissionList.get(0);
                            if (first.equals("RecordAudio")) {
                                message = getResources().getString(R.string.rc_permission_grant_needed) + getResources().getString(R.string.rc_permission_microphone);
                            } else if (first.equals("Camera")) {
                                message = getResources().getString(R.string.rc_permission_grant_needed) + getResources().getString(R.string.rc_permission_camera);
                            }
                        }
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.rc_confirm, new RequestPermissionListener(this, sysPermissionList)).setNegativeButton(R.string.rc_cancel, new CancelPermissionListener(this)).create().show();
                    } else {
                        requestPermissions(sysPermissionList.toArray(new String[sysPermissionList.size()]), 100);
                    }
                    hasPermission = false;
                }
            } else if (mediaType.equals(RongCallCommon.CallMediaType.AUDIO)) {
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    // With a rationale the microphone is requested directly. Without one (as on the
                    // first call), a dialog comes first and its confirm button requests it.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                    } else {
                        String message = getResources().getString(R.string.rc_permission_grant_needed) + getResources().getString(R.string.rc_permission_microphone);
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.rc_confirm, new RequestPermissionListener(this, Collections.singletonList(Manifest.permission.RECORD_AUDIO))).setNegativeButton(R.string.rc_cancel, new DismissPermissionListener(this)).create().show();
                    }
                }
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;

    }

    // 记录未授予的权限；返回 false 表示无需再提示说明
    @TargetApi(23)
    private boolean addMissingPermission(List<String> permissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(permission);
            return shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    /**
     * Hangs up the current call when the phone starts ringing, if a session exists; other phone
     * states are only logged.
     */
    private class PhoneCallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppLog.log("wll", "电话状态========" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (callSession != null)
                        RongCallClient.getInstance().hangUpCall(callSession.getCallId());
                    break;
            }
        }
    }

    NotMoneyDialog waitDialog;
    int pendingCount = 0;
}
