/*
 * Repeats a call-status request on the main looper and passes each successful result to the
 * listener. The poller is its own Runnable. start drops any pending run and posts itself, each run
 * fires the request unless it is still in flight and schedules itself again, and stop removes the
 * pending run. One request object serves every poll, and failures are dropped while polling goes
 * on.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.function.message.bean.ImBeautyCallStatusBean;
import com.zenvidor.hongyan.android.function.message.request.ImBeautyStateRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

/**
 * Polls a beauty's call availability ("imbeautystate_v2") every 30 seconds, starting immediately.
 */
public class CallStatusPoller implements BaseRequest.RequestCallback<ImBeautyCallStatusBean>, Runnable {

    public interface OnCallStatusListener {
        void onCallStatus(ImBeautyCallStatusBean status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnCallStatusListener listener;
    private final ImBeautyStateRequest request;

    public CallStatusPoller(String beautyUid, OnCallStatusListener listener) {
        this.listener = listener;
        this.request = new ImBeautyStateRequest(beautyUid, this);
    }

    public void start() {
        // Removing the pending run first keeps repeated start calls from running several loops at
        // once.
        stop();
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Skips this round while the last request is still running, so slow responses never
        // overlap.
        if (!request.isRunning()) {
            request.execute();
        }
        // Rescheduled whatever the result, so polling ends only through stop.
        handler.postDelayed(this, 30000L);
    }

    @Override
    public void onSuccess(ImBeautyCallStatusBean result) {
        listener.onCallStatus(result);
    }

    @Override
    public void onFailure(RequestError error) {
    }
}
