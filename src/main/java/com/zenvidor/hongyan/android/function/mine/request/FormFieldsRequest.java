/*
 * Posts form fields built from one of three shapes and hands the raw response JSON straight back
 * to the callback. Each constructor fills a different subset of key, keys, value and values.
 * getParams picks the encoding by checking which were set: a single value first, then paired key
 * and value arrays, then one key with an indexed array.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.log.AppLog;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FormFieldsRequest extends BaseRequest {
    private final String tag = getClass().getSimpleName();

    private String key;
    private String value = null;
    private String values[] = null;
    private String keys[];

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {

        return parseData(jsonObject);
    }

    public FormFieldsRequest(String url, String key, String value,
                             RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.key = key;
        this.value = value;
    }

    public FormFieldsRequest(String url, String key, String values[],
                             RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.key = key;
        this.values = values;
    }

    public FormFieldsRequest(String url, String keys[], String values[],
                             RequestCallback<JSONObject> callback) {
        super(url, callback);
        this.keys = keys;
        this.values = values;
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();

        // The single value is checked first; the second and third constructors leave it null, so
        // they fall through to the arrays.
        if (value != null) {
            params.put(this.key, this.value);
        } else if (null != this.values) {
            // Pairs keys[i] with values[i]; the loop length comes from values, so keys must be at
            // least as long.
            if (this.keys != null) {
                int num = this.values.length;

                for (int i = 0; i < num; i++) {
                    params.put(keys[i], values[i]);
                    AppLog.debug(values[i] + ":");
                }
            } else {
                int num = this.values.length;

                for (int i = 0; i < num; i++) {
                    // Example: key tags with values a and b sends tags[0]=a and tags[1]=b.
                    params.put(this.key + "[" + (i) + "]", values[i]);
                    AppLog.debug(values[i] + ":");
                }
            }
        }
        return params;
    }

    public JSONObject parseData(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

}
