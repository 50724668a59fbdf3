/*
 * Sends a mobile number in the JSON body and reports the outcome as a SendCodeResult event through
 * sfApplication. On success, the reply's scalar integer becomes the message text. On error, an
 * event with failed set and no message is posted.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import android.util.Log;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.SendCodeResult;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileBindRequest extends ApiRequest
{

	private String mobile;
	public final String tag = getClass().getSimpleName();
	public MobileBindRequest(String url,String mobile)
	{
		super(url);
		this.mobile=mobile;
	}
	
	@Override
	public void putParams(JSONObject jsonObject)
	{
		try
		{
			jsonObject.put("mobile", mobile);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject data)
	{
		Log.e(tag, "handleSuccess: "+data);
		// A null reply posts no event, so listeners waiting for SendCodeResult hear nothing.
		if(data!=null){
            SendCodeResult result = new SendCodeResult();
           // optInt gives 0 if scalar is missing, so the message would then read "0".
           result.message = String.valueOf(data.optInt("scalar"));
            result.failed = false;
            sfApplication.postEvent(result);
        }
	}

	@Override
	public void handleError(RequestError error)
	{
		SendCodeResult result = new SendCodeResult();
        result.failed = true;
        sfApplication.postEvent(result);
    }
}
