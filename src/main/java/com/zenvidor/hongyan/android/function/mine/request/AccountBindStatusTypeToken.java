/*
 * Gson type token naming UserAccountBindStatusBean, created by AccountBindStatusRequest with
 * itself as the argument so fromJson can target that class.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.zenvidor.hongyan.android.function.mine.bean.UserAccountBindStatusBean;
import com.google.gson.reflect.TypeToken;

class AccountBindStatusTypeToken extends TypeToken<UserAccountBindStatusBean>
{
	final AccountBindStatusRequest request;
		
	AccountBindStatusTypeToken(AccountBindStatusRequest request)
	{
		this.request = request;
	}
}
