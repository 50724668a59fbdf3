/*
 * Carries the List<ContributeBean> type past erasure so Gson can build typed lists.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.function.live.bean.ContributeBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ContributeListTypeToken extends TypeToken<List<ContributeBean>> {
}
