/*
 * Fetches the girl ranking, with no parameters, from the tophongyan endpoint, saves each raw
 * response to RecommendCache and parses its list field with Gson. The first error this object sees
 * is replaced by a read of the saved copy, done on a worker thread while the caller waits, and a
 * cache hit is delivered as success. An empty cache gives error -3 and any exception gives error
 * -4. Either is sent back through onError, which by then passes it to BaseRequest.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking.request;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.cache.RecommendCache;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * 请求女神排行榜数据。
 */
public class GirlRankingRequest extends BaseRequest {

    /**
     * Set false by the first error and never reset, so every later error goes straight to
     * BaseRequest.
     */
    private boolean firstAttempt = true;
    //解析缓存数据时不再重复保存
    private boolean shouldCache = true;

    public GirlRankingRequest(RequestCallback<List<GirlBean>> c) {
        super(ApiConfig.buildUrl("tophongyan"), c);
    }

    @Override
    public Map<String, String> getParams() {
        return Collections.emptyMap();
    }

    @Override
    public Object parseResponse(JSONObject origin) throws Exception {
        return parseGirls(origin);
    }

    public List<GirlBean> parseGirls(JSONObject origin) throws Exception {
        if (shouldCache) {
            RecommendCache.getInstance().saveTopGirlData(origin);
        }
        // Restores saving, so that after a cache replay the next network response is cached again.
        shouldCache = true;

        return new Gson().fromJson(origin.optString("list"), new GirlListType(this).getType());
    }

    @Override
    public void onError(RequestError error) {
        //网络请求失败，加载旧数据
        if (firstAttempt) {
            firstAttempt = false;
            loadFromCache();
        } else {
            super.onError(error);
        }
    }

    private void loadFromCache() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<String> result = executor.submit(new GirlRawCallable(this));

        try {
            String raw = result.get();
            if (TextUtils.isEmpty(raw)) {
                //如果没有旧数据，就当请求是失败的
                if (callback != null) {
                    onError(new RequestError(-3, "网络出现异常"));
                }
            } else {
                if (callback != null) {
                    // Cached data is parsed without being saved back over itself.
                    shouldCache = false;
                    callback.onSuccess(parseGirls(new JSONObject(raw)));
                }
                requesting = false;
            }

        } catch (Exception e) {
            onError(new RequestError(-4, "JSON解析异常"));
        }
    }
}
