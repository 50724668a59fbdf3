/*
 * Sends a request with a single p_id form parameter and hands the response JSON back to the
 * callback unchanged.
 */
package com.zenvidor.hongyan.android.function.mine.editinfo;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProfileRequest extends BaseRequest<JSONObject>{
	private int pId;

	@Override
	public JSONObject parseResponse(JSONObject response) throws Exception {
		return parse(response);
	}

	public ProfileRequest(String url, int pId, RequestCallback<JSONObject> callback) {
		super(url, callback);
		this.pId = pId;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<>();
		// The id is sent as its decimal string; for example, 42 becomes "42".
		params.put("p_id", String.valueOf(pId));
		return params;
	}

	public JSONObject parse (JSONObject object) throws Exception{
		return object;
	}

}
