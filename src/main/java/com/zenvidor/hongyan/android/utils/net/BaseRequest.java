/*
 * Sends a POST of getParams() and turns the reply into callback calls. execute sets requesting and
 * posts with one Delivery that serves as both the success and the error listener. Delivery clears
 * requesting, checks the reply and either calls parseResponse and notifies the success callbacks,
 * or builds a RequestError and goes through onError. A request can have a plain RequestCallback, a
 * ListCallback or both, and every one that is set gets called.
 */
package com.zenvidor.hongyan.android.utils.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvidor.hongyan.android.utils.RequestUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts getParams() through ApiClient. A reply {"status":1,"data":{...}} hands data to
 * parseResponse and its result to the callbacks; any other status goes through
 * RequestUtils.parseResponse to onError. Volley delivers both on the main thread.
 */
public abstract class BaseRequest<T> {

    public interface RequestCallback<T> {
        void onSuccess(T result);

        void onFailure(RequestError error);
    }

    public interface ListCallback<T> {
        void onSuccess(T result, int mode);

        void onFailure(RequestError error, int mode);
    }

    /**
     * Fields are public so subclasses and callers can set or swap them after construction; a null
     * callback is skipped.
     */
    public RequestCallback callback;
    public ListCallback requestCallback;
    /**
     * True from execute until Delivery gets a reply or an error.
     */
    public boolean requesting;
    /**
     * Not read here except to be passed back unchanged to the ListCallback.
     */
    public int mode;
    private String url;

    public BaseRequest(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public BaseRequest(String url, ListCallback callback) {
        this.url = url;
        this.requestCallback = callback;
    }

    public abstract Map<String, String> getParams();

    public abstract Object parseResponse(JSONObject response) throws Exception;

    public boolean isRunning() {
        return requesting;
    }

    public void execute() {
        requesting = true;
        Delivery delivery = new Delivery();
        // getParams is evaluated once, synchronously, on the calling thread.
        ApiClient.postWithParams(url, getParams(), delivery, delivery);
    }

    /**
     * Both callbacks are notified when both are set; subclasses can also call this to report their
     * own errors.
     */
    public void onError(RequestError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
        if (requestCallback != null) {
            requestCallback.onFailure(error, mode);
        }
    }

    class Delivery implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onResponse(JSONObject response) {
            // Cleared before any callback runs, so a callback sees isRunning false and can call
            // execute again.
            requesting = false;
            if (response == null) {
                onError(new RequestError(-2, "服务器出现异常"));
            } else if (response.optInt("status") != 1) {
                onError(RequestUtils.parseResponse(response));
            } else {
                Object result;
                try {
                    // optJSONObject gives null when data is missing or isn't an object, so
                    // parseResponse has to handle null.
                    result = parseResponse(response.optJSONObject("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(new RequestError(-4, "JSON解析异常"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(new RequestError(-5, e.getMessage()));
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
                if (requestCallback != null) {
                    requestCallback.onSuccess(result, mode);
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            requesting = false;
            // Every Volley failure, including timeouts, becomes the same -3 error, and the
            // VolleyError's details are dropped.
            onError(new RequestError(-3, "网络出现异常"));
        }
    }
}
