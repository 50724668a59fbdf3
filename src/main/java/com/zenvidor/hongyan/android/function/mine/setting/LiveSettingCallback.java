/*
 * Updates NoticeActivity after a live-setting request. Both outcomes hide the loading bar, and a
 * success checks the live switch only when the server returns 1.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import android.view.View;

import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

class LiveSettingCallback implements ApiRequest.ResultCallback<Integer> {
    final NoticeActivity activity;

    LiveSettingCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer result) {
        activity.loadingBar.setVisibility(View.GONE);
        // Any other value, including 0, leaves the switch unchecked.
        activity.liveSwitch.setChecked(result == 1);
    }

    @Override
    public void onError(RequestError error) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
