/*
 * Loads a user's fans list page by page through PagedListLoader. reload and loadMore set the page
 * parameters and start a request, and parseResponse turns each JSON array response into
 * UserGirlBean items for dispatchItems along with the request type.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pages through the fans of uid, 20 at a time, from "fanslist".
 */
class FansPresenter extends PagedListLoader<UserGirlBean> {

    FansPresenter(FansActivity activity, String uid, PagedListCallback<UserGirlBean> callback) {
        super(activity, ApiConfig.buildUrl("fanslist"), callback);
        this.pageSize = 20;
        this.params.put("uid", uid);
    }

    void reload() {
        // The loading flag stops a second request while one is running; a call made during loading
        // is dropped, not queued.
        if (!this.loading) {
            this.params.put("page", "1");
            this.params.put("pagesize", Integer.toString(this.pageSize));
            // reload passes type 1 and loadMore passes type 0.
            requestPage(this.params, 1);
        }
    }

    void loadMore() {
        if (!this.loading && hasMore()) {
            // Requests the page after the last loaded one, e.g. page 3 with pagesize 20 once page
            // 2 has loaded.
            this.params.put("page", Integer.toString(this.page + 1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            requestPage(this.params, 0);
        }
    }

    @Override
    public void parseResponse(String response, int type) throws JSONException {
        List<UserGirlBean> list = new ArrayList<>();
        // An empty or null response still dispatches an empty list, so the callback still gets a
        // result.
        if (!TextUtils.isEmpty(response)) {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                UserGirlBean bean = new Gson().fromJson(JsonUtils.toJsonString(jsonArray.get(i)), new GirlTypeToken(this).getType());
                // Elements that Gson maps to null are skipped rather than added.
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        dispatchItems(list, type);
    }
}
