/*
 * Handles the reply to the updateinfo request that changes the nickname of an account whose role
 * is not default. It ends the same way as the profile-completion path: success calls saveNickname
 * after hiding the loading bar.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class NicknameUpdateCallback implements BaseRequest.RequestCallback<JSONObject> {
    final NicknameClickListener listener;

    NicknameUpdateCallback(NicknameClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(RequestError requestError) {
        // The loading bar is hidden and a toast is shown here.
        this.listener.activity.loadingBar.setVisibility(View.GONE);
        // The screen stays open with the typed text, so the save can be tried again.
        ToastUtils.showShortToast(requestError.getMessage());
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.listener.activity.loadingBar.setVisibility(View.GONE);
        this.listener.activity.saveNickname();
    }
}
