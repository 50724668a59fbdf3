/*
 * Request callback for a BeautyPriceDialog that finishes the owning activity whether the request
 * succeeds or fails; the result object and the error are not inspected.
 */
package com.zenvidor.hongyan.android.function.message.view;

import android.app.Activity;

import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONObject;

class FinishOnResultCallback implements BaseRequest.RequestCallback<JSONObject> {
    final BeautyPriceDialog owner;

    FinishOnResultCallback(BeautyPriceDialog owner) {
        this.owner = owner;
    }

    /**
     * owner.context is cast to Activity in both branches, so the dialog must have been created
     * with an Activity context.
     */
    @Override
    public void onSuccess(JSONObject result) {
        ((Activity) owner.context).finish();
        AppLog.log("", "");
    }

    @Override
    public void onFailure(RequestError error) {
        ((Activity) owner.context).finish();
        AppLog.log("", "");
    }
}
