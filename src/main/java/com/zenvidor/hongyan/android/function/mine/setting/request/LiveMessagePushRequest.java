/*
 * Sends the user's live-message push setting to the server and reads the switch value back. The
 * constructor fixes the endpoint and keeps the value that getParams sends as the only parameter.
 * parseResponse returns the reply's switch field as an Integer, which is 0 when the field is
 * missing or not a number.
 */
package com.zenvidor.hongyan.android.function.mine.setting.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMessagePushRequest extends BaseRequest<Integer> {

	private String pushSwitch;

	@Override
	public Integer parseResponse(JSONObject response) throws Exception {
		return parseSwitch(response);
	}

	public LiveMessagePushRequest(String pushSwitch, RequestCallback<Integer> callback) {
		super(ApiConfig.buildUrl("setuserlivemessagepush"), callback);
		this.pushSwitch = pushSwitch;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("switch", pushSwitch);
		return params;
	}

	public Integer parseSwitch(JSONObject json) throws JSONException {
		return json.optInt("switch");
	}

}
