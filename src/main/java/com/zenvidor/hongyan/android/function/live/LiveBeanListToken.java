/*
 * Carries the generic type List<LiveBean> through Gson's TypeToken so the loader can parse a JSON
 * array into typed beans.
 */
package com.zenvidor.hongyan.android.function.live;

import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LiveBeanListToken extends TypeToken<List<LiveBean>> {
    final LiveListLoader owner;

    LiveBeanListToken(LiveListLoader liveListLoader) { this.owner = liveListLoader; }
}
