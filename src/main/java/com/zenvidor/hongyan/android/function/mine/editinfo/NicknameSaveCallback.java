/*
 * Handles the reply to the profile-completion request sent with the new nickname. The loading bar
 * is hidden either way. Success hands off to the activity's saveNickname, and failure toasts the
 * server message while the screen stays open.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class NicknameSaveCallback implements BaseRequest.RequestCallback<JSONObject> {
    final NicknameClickListener listener;

    NicknameSaveCallback(NicknameClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(RequestError requestError) {
        this.listener.activity.loadingBar.setVisibility(View.GONE);
        ToastUtils.showShortToast(requestError.getMessage());
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        this.listener.activity.loadingBar.setVisibility(View.GONE);
        this.listener.activity.saveNickname();
    }
}
