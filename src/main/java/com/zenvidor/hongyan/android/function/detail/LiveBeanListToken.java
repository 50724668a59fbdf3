/*
 * Gson type token for List<LiveBean>, which LiveListLoader.parseResponse uses so that Gson builds
 * LiveBean elements; the loader field is only stored.
 */
package com.zenvidor.hongyan.android.function.detail;

import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LiveBeanListToken extends TypeToken<List<LiveBean>> {
    final LiveListLoader loader;

    LiveBeanListToken(LiveListLoader listLoader) {
        this.loader = listLoader;
    }
}
