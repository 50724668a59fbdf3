/*
 * Loads the paged recommended-user list from the beta "reocmmenduser" URL, ten users per page,
 * into one TabUserBean that each parse updates and returns. refresh() uses mode 0 for page 1.
 * loadMore() uses mode 1 for currentPage + 1, but only when lastPage is greater than currentPage.
 * Direct execute() and load() calls throw. parseTabUser records the paging cursor, channel and
 * save_cache_time from the response, then replaces or extends the shared bean, and it saves page-1
 * responses to RecommendCache. If the first refresh errors before anything is parsed, onError
 * fetches cached data through TabUserCallback instead of reporting the error.
 */
package com.zenvidor.hongyan.android.function.recommend.girl.request;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.recommend.cache.RecommendCache;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.AdvertBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.RmdUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabUserBean;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabUserRequest extends BaseRequest {

    /**
     * Stored from mode-0 responses and sent with every following request once it is non-null.
     */
    private String saveCacheTime;
    private int currentPage;
    private int lastPage;
    /**
     * Gates the single cache fallback, and it is cleared by the first parse or the first error.
     */
    private boolean firstLoad = true;
    boolean loadedFromNetwork = false;
    /**
     * Defaults to 1 and is then overwritten by the server's 'current_channel'. Values below 0 omit
     * the parameter.
     */
    private int currentChannel = 1;
    /**
     * Shared across refreshes and pages and returned from every parse, so holders of it see each
     * update.
     */
    private TabUserBean tabUser = new TabUserBean();


    public TabUserRequest(ListCallback<TabUserBean> callback) {
        super(ApiConfig.buildBetaUrl("reocmmenduser"), callback);
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) throws Exception {
        return parseTabUser(jsonObject);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pagesize", Integer.toString(10));
        // Refresh pins page 1. Load-more asks for the page after the last one parsed, for example
        // page 4 after current_page 3.
        if (mode == 0) {
            params.put("page", "1");
        } else {
            params.put("page", Integer.toString(currentPage + 1));
        }
        if (saveCacheTime != null) {
            params.put("save_cache_time", saveCacheTime);
        }
        if (currentChannel > -1) {
            params.put("current_channel", Integer.toString(currentChannel));
        }
        return params;
    }

    public TabUserBean parseTabUser(JSONObject jsonObject) throws Exception {
        // Cleared first, so an exception thrown further down cannot re-enter the cache fallback
        // through onError.
        firstLoad = false;
        if (jsonObject == null || "{}".equals(jsonObject.toString())) {
            return tabUser;
        }
        if (mode == 0 && jsonObject.has("save_cache_time")) {
            this.saveCacheTime = jsonObject.optString("save_cache_time");
        }
        List<RmdUserBean> users = null;
        JSONObject pageObj = jsonObject.optJSONObject("page");

        if (pageObj != null) {
            if (pageObj.has("current_page")) {
                this.currentPage = pageObj.getInt("current_page");
            }
            if (pageObj.has("last_page")) {
                this.lastPage = pageObj.getInt("last_page");
            }
            if (pageObj.has("current_channel")) {
                this.currentChannel = pageObj.getInt("current_channel");
            }
            // A missing 'list' becomes an empty string, which Gson returns as null.
            String listJson = pageObj.optString("list");
            users = new Gson().fromJson(listJson, new RmdUserListToken().getType());
        }
        List<AdvertBean.Advert> adverts = null;
        AdvertBean advertBean = new AdvertBean();
        if (jsonObject.has("advert")) {
            String advertJson = jsonObject.optString("advert");
            adverts = new Gson().fromJson(advertJson, new UserAdvertListToken().getType());
            advertBean.setAdvert(adverts);
        }

        // The ratio is stored as a float quotient, for example w 16 and h 9 give about 1.78. An h
        // of 0 yields Infinity or NaN without an exception.
        if (jsonObject.has("ratio")) {
            JSONObject ratio = jsonObject.getJSONObject("ratio");
            float w = (float) ratio.getInt("w");
            float h = (float) ratio.getInt("h");
            tabUser.setW_hRatio(w / h);
        }

        // loadedFromNetwork is set by TabUserCallback and cleared by refresh(), so data delivered
        // through the callback is not saved back to the cache.
        if (this.currentPage == 1 && !loadedFromNetwork) {
            // 非已经从缓存加载到页面的情况下保存数据
            RecommendCache.getInstance().saveUserData(jsonObject);
        }

        // Mode 0 replaces users and adverts. Mode 1 appends users and keeps the previous adverts
        // unless this page brings a non-empty list.
        if (mode == 0) {
            tabUser.setUsers(users);
            tabUser.setAdverts(advertBean);
        } else {
            tabUser.addUsers(users);
            if (adverts != null && adverts.size() > 0) {
                tabUser.setAdverts(advertBean);
            }
        }
        return tabUser;
    }

    private void loadFromCache() {
        RecommendCache.getInstance().saveUserBean(new TabUserCallback(this));
    }

    @Override
    public void onError(RequestError error) {
        // The cache fallback applies only to a refresh whose first attempt errors before any
        // parse. Every other error goes to BaseRequest.
        if (mode == 0 && firstLoad) {
            loadFromCache();
        } else {
            super.onError(error);
        }
        firstLoad = false;
    }

    public void refresh() {
        // Refresh is skipped while a request is running. Resetting loadedFromNetwork lets the next
        // page-1 response be cached again.
        if (!isRunning()) {
            mode = 0;
            loadedFromNetwork = false;
            super.execute();
        }
    }

    public void loadMore() {
        if (!isRunning() && hasMore()) {
            mode = 1;
            super.execute();
        }
    }

    public boolean hasMore() {
        // This is false while both values are still 0, so loadMore is a no-op before the first
        // page arrives. For example, last_page 4 with current_page 4 gives false.
        return lastPage > currentPage;
    }

    public void load() {
        // Only refresh() and loadMore() may start a request, because they set mode before calling
        // super.execute().
        throw new UnsupportedOperationException("please use refresh or loadmore instead");
    }

    @Override
    public void execute() {
        throw new UnsupportedOperationException("please use refresh or loadmore instead");
    }
}
