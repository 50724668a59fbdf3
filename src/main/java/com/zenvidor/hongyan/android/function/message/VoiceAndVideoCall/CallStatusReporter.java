/*
 * Counts a call's seconds on a background timer. When the call ends, it maps the media type and
 * disconnect reason to a list of status codes and sends that list to the server. Audio lists start
 * with "0" and video lists with "3"; a second code, when present, depends on the reason. Reasons
 * not handled in the switch send nothing.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.function.message.request.CollectionTalkTimesRequest;
import com.zenvidor.hongyan.android.log.AppLog;

import io.rong.calllib.RongCallCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallStatusReporter {
    private Timer timer;
    private TimerTask timerTask;

    /**
     * DurationTickTask increments this once per second on the timer thread, and onCallFinished
     * reads it after stopping the timer.
     */
    int seconds = 0;

    /**
     * The first tick fires at once, then every 1000 ms. Call stopTimer before starting again,
     * because this replaces the fields without cancelling the old timer.
     */
    public void startTimer() {
        this.timer = new Timer();
        this.timerTask = new DurationTickTask(this);
        this.timer.schedule(this.timerTask, 0, 1000);
    }

    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
        }
    }

    public void onCallFinished(RongCallCommon.CallMediaType mediaType, RongCallCommon.CallDisconnectedReason reason) {
        AppLog.info("wll", "mediaType======" + mediaType + ";;;;reason=======" + reason);
        stopTimer();
        List<String> list = new ArrayList<>();
        switch (reason) {
            case REMOTE_CANCEL:
                // A remote cancel is reported only after more than 15 ticks: 16 ticks on a video
                // call sends ["3"], while 15 sends nothing.
                if (this.seconds > 15) {
                    if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                        list.add("0");
                    } else {
                        list.add("3");
                    }
                    submitCallStatus(list);
                    return;
                }
                return;
            // A rejection sends two codes: ["0","2"] for audio and ["3","5"] for video.
            case REJECT:
                if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                    list.add("0");
                    list.add("2");
                } else {
                    list.add("3");
                    list.add("5");
                }
                submitCallStatus(list);
                return;
            case HANGUP:
            case REMOTE_HANGUP:
            case NETWORK_ERROR:
            case REMOTE_NETWORK_ERROR:
                if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                    list.add("0");
                    list.add("1");
                } else {
                    list.add("3");
                    list.add("4");
                }
                submitCallStatus(list);
                return;
            case NO_RESPONSE:
            case REMOTE_NO_RESPONSE:
                if (mediaType == RongCallCommon.CallMediaType.AUDIO) {
                    list.add("0");
                } else {
                    list.add("3");
                }
                submitCallStatus(list);
                return;
            default:
                return;
        }
    }

    private void submitCallStatus(List<String> statuses) {
        new CollectionTalkTimesRequest(statuses, new NoOpCallback(this)).execute();
    }
}
