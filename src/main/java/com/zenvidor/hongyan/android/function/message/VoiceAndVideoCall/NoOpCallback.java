/*
 * Reply handler for the call status report that ignores both success and failure, so a failed
 * report is dropped without a retry.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class NoOpCallback implements BaseRequest.RequestCallback<String> {
    final CallStatusReporter reporter;

    NoOpCallback(CallStatusReporter callStatusReporter) {
        this.reporter = callStatusReporter;
    }

    public void onSuccess(String data) {
    }

    public void onFailure(RequestError error) {
    }
}
