/*
 * Carries the generic type List<BroadcastMsg> so Gson can decode the broadcast 'list' array into
 * typed messages.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BroadcastMsgListToken extends TypeToken<List<BroadcastMsg>> {
}
