/*
 * Fetches a list of strings with no parameters, reads the response's list array and converts it to
 * List<String> with Gson through StringListTypeToken.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringListRequest extends BaseRequest
{
	public StringListRequest(String url, RequestCallback callback)
	{
		super(url, callback);
	}
    
    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception
    {
    	return parseData(jsonObject);
    }
	

	@Override
	public Map<String, String> getParams()
	{		
		return null;
	}
	
	public List<String> parseData(JSONObject jsonObject) throws Exception
    {
		// Only the list array is used; other fields in the reply are ignored.
		JSONArray jlist = jsonObject.optJSONArray("list");
    	Gson gson = new Gson();
    	// Gson needs the token because List<String> loses its element type at runtime.
    	return gson.fromJson(jlist.toString(), new StringListTypeToken(this).getType());
	}

}
