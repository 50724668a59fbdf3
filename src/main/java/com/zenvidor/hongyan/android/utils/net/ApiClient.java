/*
 * Sends Volley requests that carry the stored login token. Each entry point logs the URL, builds a
 * request object, and reads the token saved under "tokens" in the default preferences into the
 * static token field, using an empty string if none is saved. It then attaches that token as
 * headers, sets the retry policy and adds the request to the application's shared queue. The GET
 * variant with parameters folds the map into the URL and then follows the same path through
 * getJson. Results and errors reach the caller only through the listeners passed in.
 */
package com.zenvidor.hongyan.android.utils.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.storage.PrefsHelper;
import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.util.Map;

import org.json.JSONObject;

// ************************
// 网络请求封装类
// ************************

public class ApiClient {

    /**
     * Overwritten on every request with the latest stored value, so it holds the token used by the
     * most recent call.
     */
    public static String token;
    private static final String TAG = ApiClient.class.getSimpleName();
    private static PrefsHelper preferences = null;

    public static void postWithParams(String url, Map<String, String> params,
            final Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        AppLog.info(TAG, "url= " + url);
        final TokenJsonPostRequest request =
                new TokenJsonPostRequest(url, listener, errorListener, params);
        preferences =
                PrefsHelper.getDefaultInstance(sfApplication.getContext());
        token = preferences.getString("tokens", "");
        request.addToken(token);
        // Initial timeout 30000 ms with one retry; a backoff multiplier of 1.0 makes Volley grow
        // the timeout by 30000 ms, so the retry may wait up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        sfApplication.getRequestQueue().add(request);
    }

    public static void getWithParams(String url, Map<String, String> params,
            final Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        // Query parameters go into the URL because a GET request carries no form body; the rest is
        // identical to getJson.
        getJson(RequestUtils.appendQueryParams(url, params), listener, errorListener);
    }

    public static void getJson(String url, final Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        AppLog.info(TAG, "url= " + url);
        final TokenJsonGetRequest request =
                new TokenJsonGetRequest(url, listener, errorListener);
        preferences =
                PrefsHelper.getDefaultInstance(sfApplication.getContext());
        token = preferences.getString("tokens", "");
        request.addToken(token);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        sfApplication.getRequestQueue().add(request);
    }

    public static void postJsonWithHandler(String url, JsonResponseHandler handler,
            final Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        AppLog.info(TAG, "url= " + url);
        final HandlerJsonPostRequest request =
                new HandlerJsonPostRequest(url, listener, errorListener);
        preferences =
                PrefsHelper.getDefaultInstance(sfApplication.getContext());
        token = preferences.getString("tokens", "");
        request.addToken(token);
        // The handler is set before the request enters the queue, because a network thread may
        // pick the request up as soon as it is added.
        request.setResponseHandler(handler);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        sfApplication.getRequestQueue().add(request);
    }




}
