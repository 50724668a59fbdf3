/*
 * Gson type token capturing ImBeautyTalkStatusBean for the deserialization in TalkStatusRequest.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.ImBeautyTalkStatusBean;
import com.google.gson.reflect.TypeToken;

class TalkStatusTypeToken extends TypeToken<ImBeautyTalkStatusBean> {

}
