/*
 * Timer task that adds one to the reporter's seconds counter each time it runs; CallStatusReporter
 * schedules it every second.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import java.util.TimerTask;

class DurationTickTask extends TimerTask {
    final CallStatusReporter reporter;

    DurationTickTask(CallStatusReporter callStatusReporter) {
        this.reporter = callStatusReporter;
    }

    public void run() {
        CallStatusReporter callStatusReporter = this.reporter;
        callStatusReporter.seconds++;
    }
}
