/*
 * A request without parameters whose parsed result is the response JSONObject itself, for callers
 * that read the fields on their own.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import java.util.Map;

import org.json.JSONObject;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

public class RawRequest extends BaseRequest {

    // tag
    private final String tag = getClass().getSimpleName();


    /**
     * constructor
     *
     * @param url      请求地址
     * @param callback 请求返回回调
     */
    public RawRequest(String url, RequestCallback callback) {
        super(url, callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Whatever JSONObject comes in is passed on unchanged.
     */
    @Override
    public JSONObject parseResponse(JSONObject jsonObj) throws Exception {
        return jsonObj;
    }
}
