/*
 * Gson type token for List<String>, letting StringListRequest parse the list array with its
 * element type.
 */
package com.zenvidor.hongyan.android.function.mine.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>>
{
	final StringListRequest request;
	
	StringListTypeToken(StringListRequest request)
	{
		this.request = request;
	}
}
