package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

/**
 * Result of the "nickname" field update. save() runs only on success.
 */
class NicknameUpdateCallback implements BaseRequest.RequestCallback<JSONObject> {
    final NicknameClickListener listener;

    NicknameUpdateCallback(NicknameClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(RequestError requestError) {
        // Only a toast is shown here. The loading bar visibility is left as it is.
        ToastUtils.showShortToast(requestError.getMessage());
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.listener.activity.loadingBar.setVisibility(8);
        this.listener.activity.saveNickname();
    }
}
