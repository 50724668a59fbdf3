/*
 * Gson type token for AppVersionBean, created on each parse by AppVersionRequest.parseData with
 * that request passed in.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.AppVersionBean;
import com.google.gson.reflect.TypeToken;

class AppVersionTypeToken extends TypeToken<AppVersionBean>
{
	final AppVersionRequest request;
	
	AppVersionTypeToken(AppVersionRequest request)
	{
		this.request = request;
	}
}
