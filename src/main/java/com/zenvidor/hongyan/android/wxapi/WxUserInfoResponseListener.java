/*
 * Handles the user-info response by clearing the request's requesting flag, parsing the JSON into
 * WXUserInfo and delivering it to each of the request's two callback slots that is set. Failures
 * go through request.onError: a null response gives -2, a JSONException while parsing gives -4,
 * and any other exception gives -5 with the exception's message.
 */
package com.zenvidor.hongyan.android.wxapi;

import com.android.volley.Response;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

class WxUserInfoResponseListener implements Response.Listener<JSONObject> {
    WxUserInfoResponseListener(GetWxUserInfoRequest request)
    {
        this.request = request;
    }

    @Override
    public void onResponse(JSONObject response) {
        request.requesting = false;

        if (response != null) {
            GetWxUserInfoRequest.WXUserInfo info;
            try {
                info = request.parseUserInfo(response);
            } catch (JSONException e) {
                RequestError error = new RequestError();
                error.setError(-4, "JSON解析异常");
                request.onError(error);
                e.printStackTrace();
                return;
            } catch (Exception e) {
                RequestError error = new RequestError();
                error.setError(-5, e.getMessage());
                request.onError(error);
                e.printStackTrace();
                return;
            }
            // Both callback slots are notified when both are set, and requestCallback also
            // receives the request's mode.
            if (request.callback != null) {
                request.callback.onSuccess(info);
            }

            if (request.requestCallback != null) {
                request.requestCallback.onSuccess(info, request.mode);
            }
        } else {
            RequestError error = new RequestError();
            error.setError(-2, "服务器出现异常");
            request.onError(error);
        }
    }

    private final GetWxUserInfoRequest request;
}
