/*
 * Sits between LiveMessagePushRequest and an optional caller callback. A successful integer result
 * is saved as the ishongyanlive preference, then success or failure is forwarded when a callback
 * was given.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

final class LiveSettingResultCallback implements BaseRequest.RequestCallback<Integer> {
    /**
     * Null when requestLiveSetting was called with only a parameter; results are then saved but
     * nobody is notified.
     */
    final ApiRequest.ResultCallback callback;

    LiveSettingResultCallback(ApiRequest.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer data) {
        // Stores the server's live notice state locally before notifying the caller
        PrefsHelper prefsHelper = PrefsHelper.getDefaultInstance(sfApplication.getContext());
        int result = data;
        // Only 0 means off; any other value, for example 2, is stored as true.
        if (result == 0) {
            prefsHelper.putBoolean("ishongyanlive", false);
            prefsHelper.commit();
        } else {
            prefsHelper.putBoolean("ishongyanlive", true);
            prefsHelper.commit();
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RequestError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
