/*
 * Request callback that shows the activity's attentionLayout when the request fails and hides it
 * when it succeeds, whatever the result string holds.
 */
package com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall;

import android.view.View;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class UserInfoLoadCallback implements BaseRequest.RequestCallback<String> {
    final HYBeautySingCallActivity activity;

    UserInfoLoadCallback(HYBeautySingCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.attentionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(RequestError error) {
        // Sets it visible even if an earlier success had hidden it.
        activity.attentionLayout.setVisibility(View.VISIBLE);
    }
}
