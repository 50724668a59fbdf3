/*
 * Checks a mobile number with the server and posts a CheckMobileResult. A successful reply means
 * the number cannot be bound, while an error reply means it can, and that event carries the
 * error's message.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.CheckMobileResult;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyRequest extends ApiRequest
{

	private String mobile;
	public MobileVerifyRequest(String url,String mobile)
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
			// A JSON failure here shows the exception text as a short toast instead of logging it.
			ToastUtils.showShortToast(e.getMessage());
		}
	}

	@Override
	public void onSuccess(JSONObject data)
	{
		CheckMobileResult result=new CheckMobileResult();
		result.canBind=false;
		sfApplication.postEvent(result);
	}
	
	@Override
	public void handleError(RequestError error)
	{
		CheckMobileResult result=new CheckMobileResult();
		// canBind is true only on this error path.
		result.canBind=true;
		result.message=error.getMessage();
		sfApplication.postEvent(result);
	}
}
