/*
 * Requests one page of a list, sending page, pagesize and Yn as form fields, and returns the
 * response JSON unchanged for the caller to read. The three values are fixed at construction, so
 * each page needs a new request.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedListRequest extends BaseRequest {

    private int page;
    private int pageSize;
    private String ynFlag;

    public PagedListRequest(String url, RequestCallback<JSONObject> callback,
                            int page, int size, String ynFlag) {
        super(url, callback);
        this.page = page;
        this.pageSize = size;
        this.ynFlag = ynFlag;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {

        return parseData(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {

        Map<String, String> params = new HashMap<String, String>();
        // Integers are sent as decimal strings; for example, page 2 and size 20 give page=2 and
        // pagesize=20.
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pageSize));
        params.put("Yn", ynFlag);

        return params;
    }

    public JSONObject parseData(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }

}
