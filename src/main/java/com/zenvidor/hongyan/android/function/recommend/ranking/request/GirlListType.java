/*
 * Gson type token for a list of GirlBean, subclassed so the element type survives erasure for
 * parseGirls.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.request;

import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GirlListType extends TypeToken<List<GirlBean>> {
    final GirlRankingRequest owner;

    GirlListType(GirlRankingRequest owner) {
        this.owner = owner;
    }
}
