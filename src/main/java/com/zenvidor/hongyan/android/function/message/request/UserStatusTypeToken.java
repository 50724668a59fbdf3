/*
 * Gson type token capturing UserStatus for the deserialization in UserStatusRequest.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.UserStatus;
import com.google.gson.reflect.TypeToken;

class UserStatusTypeToken extends TypeToken<UserStatus> {

}
