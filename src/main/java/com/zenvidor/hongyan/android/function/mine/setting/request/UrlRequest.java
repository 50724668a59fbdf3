/*
 * Fetches a caller-given address with no parameters and returns the reply's url field as a string,
 * or an empty string when that field is missing.
 */
package com.zenvidor.hongyan.android.function.mine.setting.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class UrlRequest extends BaseRequest<String> {

    @Override
    public String parseResponse(JSONObject json) throws Exception {
        return parseUrl(json);
    }

    public UrlRequest(String url, RequestCallback<String> callback) {
        super(url, callback);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String parseUrl(JSONObject json) throws Exception {
        return json.optString("url");
    }

}
