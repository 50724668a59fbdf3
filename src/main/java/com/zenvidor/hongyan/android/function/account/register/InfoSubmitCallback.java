/*
 * Result handler for the profile-completion request: success moves on to connectRongIM on the
 * activity, while failure hides the progress bar and shows the error message so the form can be
 * sent again.
 */
package com.zenvidor.hongyan.android.function.account.register;

import android.view.View;

import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class InfoSubmitCallback implements BaseRequest.RequestCallback<JSONObject> {
    final RegisterInfoActivity activity;

    InfoSubmitCallback(RegisterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.connectRongIM();
    }

    @Override
    public void onFailure(RequestError error) {
        activity.progressBar.setVisibility(View.GONE);
        ToastUtil.show(error.getMessage());
    }
}
