/*
 * Fetches the account's binding status with an empty request body and posts a
 * UserAccountBindStatusBean in both outcomes. A successful reply is parsed into the bean with
 * isSuccess true; an error posts a blank bean with isSuccess false.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AccountBindStatusRequest extends ApiRequest
{
	
	public AccountBindStatusRequest(String url)
	{
		super(url);
	}

	@Override
	public void putParams(JSONObject jsonObject)
	{
	}

	@Override
	public void onSuccess(JSONObject jsonObject)
	{
		// A null reply posts nothing, so listeners get no event in that case.
		if (jsonObject!= null)
		{
			Gson gson=new Gson();
			UserAccountBindStatusBean bindStatusBean=gson.fromJson(JsonUtils.toJsonString(jsonObject),new AccountBindStatusTypeToken(this).getType());
			bindStatusBean.isSuccess=true;
			sfApplication.postEvent(bindStatusBean);
		}
	}

	@Override
	public void handleError(RequestError error)
	{
		// Fields stay at their defaults, so listeners should check isSuccess before reading them.
		UserAccountBindStatusBean bindStatusBean=new UserAccountBindStatusBean();
		bindStatusBean.isSuccess=false;
		sfApplication.postEvent(bindStatusBean);
	}
}
