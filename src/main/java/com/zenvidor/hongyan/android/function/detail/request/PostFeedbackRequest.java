/*
 * Sends user feedback text to the "postfeedback" endpoint and reports the outcome as a DetailEvent
 * of type 9 posted through the application. Success posts failed=false; an error posts failed=true
 * with the first error's message as content.
 */
package com.zenvidor.hongyan.android.function.detail.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.detail.bean.DetailEvent;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFeedbackRequest extends ApiRequest {
    private String content;

    public PostFeedbackRequest(String content) {
        super(ApiConfig.buildAutoUrl("postfeedback"));
        this.content = content;
    }

    @Override
    public void putParams(JSONObject requestObject) {
        try {
            requestObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        final DetailEvent e = new DetailEvent();
        e.failed = false;
        e.type = 9;
        sfApplication.postEvent(e);
    }

    @Override
    public void handleError(final RequestError error) {
        final DetailEvent e = new DetailEvent();
        e.failed = true;
        e.type = 9;
        // Requires the error to carry at least one entry, since get(0) on an empty list throws.
        e.content = error.getErrors().get(0).getMessage();
        sfApplication.postEvent(e);
    }
}
