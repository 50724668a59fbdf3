/*
 * Calls the app/version endpoint with platform, device and current version code, and maps the
 * reply to an AppVersionBean for the callback. getParams builds the form map, and parseResponse
 * delegates to parseData, which treats an empty object as no result and otherwise parses with Gson
 * through AppVersionTypeToken.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionRequest extends BaseRequest {

	private final String tag = getClass().getSimpleName();
	/**
	 * Sent as device_id; the fixed 2 is the same value SubmitRuzhuInfoRequest sends.
	 */
	private int deviceId = 2 ;
	public AppVersionRequest(RequestCallback<AppVersionBean> callback) {
		super(ApiConfig.buildUrl("app/version"), callback);
	}

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseData(jsonObject);
    }

    @Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// The platform id comes from ToastUtil.getPlatform.
		params.put("platform_id", ToastUtil.getPlatform());
		params.put("device_id", Integer.toString(deviceId));
        params.put("version_code", "" + ToastUtil.getVersionCode());

		return params;
	}

    public AppVersionBean parseData(JSONObject jsonObject)
            throws JSONException {
        AppVersionBean bean = null;
        // A reply that serializes to exactly {} returns null, so the callback gets no bean; any
        // reply with fields goes to Gson.
        if (jsonObject != null && jsonObject.toString().equals("{}")) {
            bean = null;
        } else {
            Gson gson = new Gson();
            String info = JsonUtils.toJsonString(jsonObject);
            bean = gson.fromJson(info, new AppVersionTypeToken(this).getType());
        }
        return bean;
    }
	
}
