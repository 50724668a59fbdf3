/*
 * Gson type token capturing QinmiduConfig for the deserialization in QinmiduConfigRequest.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.QinmiduConfig;
import com.google.gson.reflect.TypeToken;

class QinmiduConfigTypeToken extends TypeToken<QinmiduConfig> {
}
