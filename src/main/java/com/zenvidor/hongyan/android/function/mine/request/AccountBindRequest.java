/*
 * Sends an account-binding call whose JSON body depends on which constructor built it, then
 * reports the outcome as an AccountBindEvent posted through sfApplication. Each constructor sets
 * bindType, and putParams switches on it to choose the fields beyond type. onSuccess and
 * handleError copy the same bindType into the event, so listeners can tell which kind of binding
 * finished.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import android.util.Log;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.mine.setting.accountsafe.AccountBindEvent;
import com.zenvidor.hongyan.android.utils.net.ApiRequest;
import com.zenvidor.hongyan.android.utils.net.PasswordCipher;
import com.zenvidor.hongyan.android.utils.net.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindRequest extends ApiRequest
{
	private String mAccountType;
	private String accessToken;
	private String openId;
	/**
	 * Selects the parameter set in putParams: 1 sends mobile, token and encrypted password; 2
	 * sends the access token; 3 adds openid; 4 adds uid. Every constructor overwrites this
	 * default.
	 */
	private int bindType=1;

	private String mobile;
	private String token;
	private String password;
	private String uid;
	public AccountBindRequest(String url, String type, String accessToken)
	{
		super(url);
		mAccountType = type;
		this.accessToken = accessToken;
		bindType=2;
	}

	public AccountBindRequest(String url, String type, String accessToken,String openId)
	{
		super(url);
		mAccountType = type;
		this.accessToken = accessToken;
		this.openId = openId;
		bindType=3;
        Log.e("hhq", "AccountBindDataRequest: type:"+type+"openid:"+openId );
	}

	/**
	 * bountType is stored as given, so a value outside 1 to 4 sends only the type field from
	 * putParams.
	 */
	public AccountBindRequest(String url, String type,String mobile,String token,String password,int bountType)
	{
		super(url);
		mAccountType = type;
		this.mobile=mobile;
		this.token=token;
		this.bindType=bountType;
		this.password=password;
        Log.e("hhq", "mobile:"+mobile);
	}
	public AccountBindRequest(String url, String type,String access_token,String uid,boolean isMobileOnly)
	{
		super(url);
		mAccountType = type;
		this.accessToken=access_token;
		this.uid=uid;
		this.bindType=4;
	}
	@Override
	public void putParams(JSONObject params)
	{
		try
		{
			params.put("type", mAccountType);
			switch (bindType)
			{
			case 1:
				params.put("mobile",mobile);
				params.put("token",token);
				params.put("pwd", PasswordCipher.encrypt(password));

				break;
			case 2:
				params.put("access_token", accessToken);
				break;
			case 3:
				params.put("access_token", accessToken);
				params.put("openid", openId);
				break;
			case 4:
				params.put("access_token", accessToken);
				params.put("uid", uid);
				break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject)
	{
		AccountBindEvent event=new AccountBindEvent();
		event.failed=false;
		event.type=bindType;
		sfApplication.postEvent(event);
	}

	@Override
	public void handleError(RequestError error)
	{
		AccountBindEvent event=new AccountBindEvent();
		event.failed=true;
		event.type=bindType;
		// Listeners receive failed=true and the first error's message, and the type is still set
		// so the matching binding screen can react.
		event.message=error.getErrors().get(0).getMessage();
		sfApplication.postEvent(event);
	}
}
