/*
 * Sends a uid, a key and a job name under "uid", "key" and "job_name", and reduces the response to
 * its "url" string for a String callback.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JobUploadRequest extends BaseRequest {

    private String uid;
    private String key;
    private String jobName;


    /**
     * constructor
     *
     * @param callback 请求返回回调
     */
    public JobUploadRequest(String url, String uid, String key, String jobName, RequestCallback<String> callback) {
        super(url, callback);
        this.uid = uid;
        this.key = key;
        this.jobName = jobName;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("key", key);
        params.put("job_name", jobName);
        return params;
    }

    /**
     * optString returns an empty string when "url" is absent, so the callback then gets "" rather
     * than an exception.
     */
    @Override
    public String parseResponse(JSONObject jsonObj) throws Exception {
        return jsonObj.optString("url");
    }
}
