/*
 * Base class for JSON API calls. Each execute creates an inner JsonRequest, a BaseRequest that is
 * its own callback. When that request builds its parameters it calls putParams on a fresh
 * JSONObject and converts it to a form-field map. Success and failure come back to this object's
 * onSuccess and handleError.
 */
package com.zenvidor.hongyan.android.utils.net;

import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Fills a JSONObject in putParams, posts it as form fields and answers through its own hooks.
 */
public abstract class ApiRequest {

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(RequestError error);
    }

    private String url;

    public ApiRequest(String url) {
        this.url = url;
    }

    public abstract void putParams(JSONObject params);

    public abstract void onSuccess(JSONObject result);

    public abstract void handleError(RequestError error);

    public void execute() {
        // A new JsonRequest is built for each execute, so putParams runs again on every call.
        new JsonRequest().execute();
    }

    class JsonRequest extends BaseRequest<JSONObject> implements RequestCallback<JSONObject> {

        JsonRequest() {
            // The cast picks the RequestCallback constructor, since a bare null would fit both
            // overloads. The callback is assigned afterwards because this can't be passed into
            // super.
            super(url, (BaseRequest.RequestCallback) null);
            callback = this;
        }

        @Override
        public Map<String, String> getParams() {
            // A fresh object each time, so no parameters carry over from an earlier execute.
            JSONObject params = new JSONObject();
            putParams(params);
            return RequestUtils.jsonToMap(params);
        }

        @Override
        public Object parseResponse(JSONObject response) {
            // The data object is handed through unchanged.
            return response;
        }

        @Override
        public void onSuccess(JSONObject result) {
            ApiRequest.this.onSuccess(result);
        }

        @Override
        public void onFailure(RequestError error) {
            handleError(error);
        }
    }
}
