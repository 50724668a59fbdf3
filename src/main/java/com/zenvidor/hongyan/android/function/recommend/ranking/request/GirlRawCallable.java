/*
 * Reads the saved raw girl-ranking JSON string from RecommendCache; GirlRankingRequest runs it on
 * a worker thread when falling back to the cache.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.request;

import com.zenvidor.hongyan.android.function.recommend.cache.RecommendCache;

import java.util.concurrent.Callable;

class GirlRawCallable implements Callable<String> {
    final GirlRankingRequest owner;

    GirlRawCallable(GirlRankingRequest r) {
        this.owner = r;
    }

    @Override
    public String call() throws Exception {
        return RecommendCache.getInstance().getTopGirlData();
    }
}
