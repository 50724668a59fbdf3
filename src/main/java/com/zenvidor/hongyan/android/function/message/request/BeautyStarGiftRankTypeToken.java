/*
 * Gson type token for BeautyStarGiftRankBean, used by BeautyStarGiftRankRequest to get its
 * deserialization Type.
 */
package com.zenvidor.hongyan.android.function.message.request;

import com.zenvidor.hongyan.android.function.message.bean.BeautyStarGiftRankBean;
import com.google.gson.reflect.TypeToken;

class BeautyStarGiftRankTypeToken extends TypeToken<BeautyStarGiftRankBean> {

}
