/*
 * Fetches advert data with no query parameters and turns the response into an AdvertBean.
 * parseResponse hands the JSON to parseData, which serializes it back to text and lets Gson map it
 * through AdvertTypeToken.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class AdvertRequest extends BaseRequest
{

	@Override
	public Object parseResponse(JSONObject jsonObject) throws Exception
	{
		return parseData(jsonObject);
	}
	
	public AdvertRequest(String url, RequestCallback callback)
	{
		super(url, callback);
	}

	@Override
	public Map<String, String> getParams()
	{		
		return null;
	}
	
    public AdvertBean parseData(JSONObject jsonObject) throws Exception
    {
    	AdvertBean advertBean = null;
    	
    	// A null response skips parsing and returns null instead of a bean.
    	if (jsonObject != null)
    	{
    		JSONObject obj = jsonObject;
    		
    		
        	Gson gson = new Gson();
        	String info = obj.toString();
        	advertBean = gson.fromJson(info, new AdvertTypeToken(this).getType());

		}
    	
    	return advertBean;
	}

}
