/*
 * Sends a live-notice setting request with the given parameter. The optional caller callback is
 * wrapped in LiveSettingResultCallback, which saves the result to preferences before forwarding
 * it.
 */
package com.zenvidor.hongyan.android.function.mine.setting;

import com.zenvidor.hongyan.android.function.mine.setting.request.LiveMessagePushRequest;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;

public class LiveSettingApi {

    public static void requestLiveSetting(String param) {
        requestLiveSetting(param, null);
    }

    public static void requestLiveSetting(final String param, ApiRequest.ResultCallback<Integer> callback) {
        LiveMessagePushRequest request = new LiveMessagePushRequest(param, new LiveSettingResultCallback(callback));
        request.execute();
    }
}
