/*
 * Carries the List<LiveSomeInfo> type past erasure for Gson.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class LiveSomeInfoListTypeToken extends TypeToken<List<GetLiveSomeInfoRequest.LiveSomeInfo>> {
}
