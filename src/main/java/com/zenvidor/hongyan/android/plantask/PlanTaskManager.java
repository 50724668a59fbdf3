/*
 * Runs the retry on one daemon Timer held in a static field and guarded by the class lock. start
 * builds the timer only when none exists, so repeated calls schedule nothing extra. stop cancels
 * the timer and clears the field so a later start can build a new one. Each tick hands the upload
 * to the main thread.
 */
package com.zenvidor.hongyan.android.plantask;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallRecordManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Work repeated while the home screen lives: call records that could not be uploaded are sent
 * again every 10 minutes.
 */
public class PlanTaskManager {
    /**
     * 10 × 60 × 1000 = 600,000 ms. This is both the first delay and the period, so no upload runs
     * right at start.
     */
    static final long PERIOD_MS = 10 * 60 * 1000;
    private static Timer timer;

    public static synchronized void start() {
        if (timer != null) {
            return;
        }
        // A daemon thread does not keep the process alive by itself.
        timer = new Timer("PlanTaskManager", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                sfApplication.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CallRecordManager.getInstance(sfApplication.getContext()).uploadPendingRecords();
                    }
                });
            }
        }, PERIOD_MS, PERIOD_MS);
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field is what lets start
            // work next time.
            timer = null;
        }
    }
}
