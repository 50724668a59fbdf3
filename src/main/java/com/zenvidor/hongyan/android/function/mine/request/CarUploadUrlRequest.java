/*
 * Sends a car upload's uid, key and car name to the given url and returns only the url string from
 * the reply to the callback. The constructor's key argument goes out as the key form field, and
 * parseData reads nothing else from the response.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CarUploadUrlRequest extends BaseRequest {
    private String uid;
    private String fileKey;
    private String carName;

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }


    public CarUploadUrlRequest(String url, String uid, String key, String carName, RequestCallback<String> callback) {
        super(url, callback);
        this.uid = uid;
        this.fileKey = key;
        this.carName = carName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("uid", this.uid);
        params.put("key", this.fileKey);
        params.put("car_name", this.carName);

        return params;
    }

    public String parseData(JSONObject jsonObject) throws Exception {

        // optString yields an empty string, not null, when the reply has no url field.
        return jsonObject.optString("url");
    }
}
