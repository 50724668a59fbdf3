/*
 * Runs a multipart post: subclasses supply the fields and parse the JSON reply, and execute wraps
 * them in a throwaway BaseRequest whose Delivery receives the response and hands it to parse.
 */
package com.zenvidor.hongyan.android.utils.net;

import java.util.Map;

import org.json.JSONObject;

/**
 * Like BaseRequest, but posts the multipart fields of a JsonResponseHandler.
 */
public abstract class MultipartRequest<T> {

    public interface RequestCallback<T> extends BaseRequest.RequestCallback<T> {
    }

    private String url;
    private RequestCallback<T> callback;

    public MultipartRequest(String url, RequestCallback<T> callback) {
        this.url = url;
        this.callback = callback;
    }

    public abstract JsonResponseHandler getParams();

    public abstract T parse(JSONObject response) throws Exception;

    public void execute() {
        BaseRequest<T> request = new BaseRequest<T>(url, callback) {
            @Override
            public Map<String, String> getParams() {
                // Returns null because the form fields come from this class's own getParams
                // instead.
                return null;
            }

            @Override
            public Object parseResponse(JSONObject response) throws Exception {
                return parse(response);
            }
        };
        // Delivery is an inner class of BaseRequest, so it needs that instance; the same object
        // fills both listener slots of the post call.
        BaseRequest<T>.Delivery delivery = request.new Delivery();
        ApiClient.postJsonWithHandler(url, getParams(), delivery, delivery);
    }
}
