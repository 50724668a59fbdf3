/*
 * Gson type token for AdvertBean, built inside AdvertRequest.parseData with that request as its
 * argument.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.google.gson.reflect.TypeToken;

class AdvertTypeToken extends TypeToken<AdvertBean>
{
	final AdvertRequest request;
	
	AdvertTypeToken(AdvertRequest request)
	{
		this.request = request;
	}
}
