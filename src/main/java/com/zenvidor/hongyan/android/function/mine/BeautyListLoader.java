/*
 * Loads a paged list of BeautyBean items from the "haoqilists" endpoint, 20 items per page.
 * loadFirstPage and loadNextPage set the loading flag, write page and pagesize into the shared
 * params map and pass it to requestPage. Later, parseResponse or onRequestError clears the flag,
 * so another request cannot start while one is pending. parseResponse turns each element of the
 * JSON array into a BeautyBean through Gson and hands the list, with its page number, to
 * dispatchItems. reload and loadMore are the public entry points for the two request kinds.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeautyListLoader extends PagedListLoader<BeautyBean> {
    @Override
    public void onItemsLoaded(List<BeautyBean> list) {
    }

    @Override
    public void onItemsRefreshed(List<BeautyBean> list) {
    }

    public BeautyListLoader(Context context, PagedListCallback<BeautyBean> callback) {
        super(context, callback);
        // Sent as the pagesize parameter with every request, both first-page and next-page.
        this.pageSize = 20;
    }

    public void reload() {
        loadFirstPage();
    }

    public void loadMore() {
        loadNextPage();
    }

    @Override
    public void initUrl() {
        this.url = ApiConfig.buildUrl("haoqilists");
    }

    @Override
    public void parseResponse(String response, int page) throws JSONException {
        List<BeautyBean> list;
        // The flag is cleared before parsing, so a JSONException thrown below still leaves the
        // loader able to start a new request.
        this.loading = false;
        if (TextUtils.isEmpty(response)) {
            // A null or empty response gives an empty list, which is still passed to dispatchItems
            // with the page number.
            list = Collections.emptyList();
        } else {
            JSONArray jsonArray = new JSONArray(response);
            list = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into a JSON string and parsed by Gson into the
                    // BeautyTypeToken type; elements that come out null are skipped by the check
                    // below.
                    BeautyBean bean = (BeautyBean) new Gson().fromJson(JsonUtils.toJsonString(jsonArray.get(i)), new BeautyTypeToken(this).getType());
                    if (bean != null) {
                        list.add(bean);
                    }
                }
            }
        }
        dispatchItems(list, page);
    }

    @Override
    public void onRequestError(String errorMessage, int page) {
        super.onRequestError(errorMessage, page);
        // Clearing the flag after the superclass has handled the error lets a later reload or
        // loadMore send a new request.
        this.loading = false;
    }

    public void loadNextPage() {
        // paging stops once page 11 has been requested
        if (!this.loading && hasMore() && this.page <= 10) {
            this.loading = true;
            // Requests the page after the current one: with this.page at 3, the request carries
            // page=4 and pagesize=20.
            this.params.put("page", Integer.toString(this.page + 1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            // Passes 0 here, while loadFirstPage passes 1, so requestPage can tell a follow-on
            // page from a first page.
            requestPage(this.params, 0);
        }
    }

    public void loadFirstPage() {
        if (!this.loading) {
            this.loading = true;
            // Always asks for page 1 whatever the current page is, and is skipped only while a
            // request is in flight. Unlike loadNextPage, it does not check hasMore.
            this.params.put("page", Integer.toString(1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            requestPage(this.params, 1);
        }
    }
}
