/*
 * Subclasses call checkCallPermissions, startWaiting for the looping ring and startTimer for the
 * one-second ticks, while onCreate registers the activity as the call client's listener. Tear-down
 * stops the timer, then the ring, then drops the listener, both on disconnect and in onDestroy;
 * each stop is null-guarded, so the second run does nothing.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.IActivity;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Base of the host's call screen: listens for call events, rings while waiting and counts the call
 * length.
 */
public class HYBeautyBaseCallActivity extends IActivity implements IRongCallListener {
    protected int duration = 0;
    private Timer timer;
    /**
     * The no-argument Handler binds to the constructing thread's looper, the main thread for an
     * activity, so runDelayed tasks run on the UI thread.
     */
    private final Handler handler = new Handler();
    private MediaPlayer ringPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is set, so subclasses should
        // set their layout after this super call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        RongCallClient.getInstance().setVoIPCallListener(this);
    }

    /**
     * Checks audio for every call and the camera only for VIDEO; returns true when nothing is
     * missing, else requests the missing ones with code 100 and returns false. Example: a video
     * call with the microphone granted but not the camera requests only CAMERA.
     */
    boolean checkCallPermissions(RongCallCommon.CallMediaType mediaType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (mediaType == RongCallCommon.CallMediaType.VIDEO && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (missing.isEmpty()) {
            return true;
        }
        requestPermissions(missing.toArray(new String[missing.size()]), 100);
        return false;
    }

    void initCallViews() {
    }

    /**
     * Keeps at most one player, so a second call while ringing does nothing. If MediaPlayer.create
     * returns null, nothing plays and the next call tries again.
     */
    void startWaiting() {
        if (ringPlayer == null) {
            ringPlayer = MediaPlayer.create(this, R.raw.voip_outgoing_ring);
            if (ringPlayer != null) {
                ringPlayer.setLooping(true);
                ringPlayer.start();
            }
        }
    }

    void stopWaiting() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Schedules the first tick at once, then one every 1000 ms, on java.util.Timer's own
     * background thread; a second call while a timer runs is ignored.
     */
    void startTimer(final TextView time) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new BeautyCallTimerTask(this, time), 0, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is cleared to let startTimer
     * create a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void runDelayed(Runnable task) {
        handler.postDelayed(task, 1000);
    }

    @Override
    public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
    }

    @Override
    public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
    }

    @Override
    public void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason) {
        stopTimer();
        stopWaiting();
        RongCallClient.getInstance().setVoIPCallListener(null);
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

    @Override
    public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video) {
    }

    @Override
    public void onError(RongCallCommon.CallErrorCode errorCode) {
    }

    @Override
    public void onRemoteCameraDisabled(String userId, boolean muted) {
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        stopWaiting();
        RongCallClient.getInstance().setVoIPCallListener(null);
        super.onDestroy();
    }
}
