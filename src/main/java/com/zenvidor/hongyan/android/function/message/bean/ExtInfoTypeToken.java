/*
 * Named Gson TypeToken subclass that captures ExtInfo as a Type for Gson calls.
 */
package com.zenvidor.hongyan.android.function.message.bean;

import com.zenvidor.hongyan.android.function.common.ExtInfo;
import com.google.gson.reflect.TypeToken;

final class ExtInfoTypeToken extends TypeToken<ExtInfo> {
}
