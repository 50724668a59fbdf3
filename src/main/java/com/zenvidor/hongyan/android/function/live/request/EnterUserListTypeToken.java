/*
 * Carries the List<EnterUserBean> type past erasure so Gson can build typed lists.
 */
package com.zenvidor.hongyan.android.function.live.request;

import com.zenvidor.hongyan.android.function.live.bean.EnterUserBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EnterUserListTypeToken extends TypeToken<List<EnterUserBean>> {
}
