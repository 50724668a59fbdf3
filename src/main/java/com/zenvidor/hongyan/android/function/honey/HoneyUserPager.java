/*
 * Loads a user list from the "beautyspacehoneylist" endpoint page by page on top of
 * PagedListLoader. refresh and loadMore fill the shared params map with a page number and page
 * size, then call requestPage. The response string comes back to parseResponse, which turns a JSON
 * array into HoneyUserBean objects and passes them to dispatchItems with the page number. The
 * loading flag is set before each request and cleared on a response or in onRequestError, so calls
 * made while a request is in flight are dropped, not queued.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.content.Context;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HoneyUserPager extends PagedListLoader<HoneyUserBean> {

    /**
     * When null, neither request adds a user parameter to params.
     */
    private String uid = null;

    public HoneyUserPager(Context context, String uid, PagedListCallback<HoneyUserBean> callback) {
        super(context, callback);
        this.pageSize = 20;
        this.uid = uid;
    }

    @Override
    public void initUrl() {
        url = ApiConfig.buildUrl("beautyspacehoneylist");
    }


    public void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        params.put("page", Integer.toString(1));
        params.put("pagesize", Integer.toString(pageSize));
        if (uid != null) {
            params.put("beauty_uid", uid);
        }
        requestPage(params, 1);
    }


    public void loadMore() {
        if (loading) {
            return;
        }

        if (hasMore()) {
            loading = true;
            // page holds the last page loaded, so with page 3 this requests "4".
            params.put("page", Integer.toString(page + 1));
            params.put("pagesize", Integer.toString(pageSize));
            if (uid != null) {
                params.put("uid", uid);
            }
            requestPage(params, 0);
        }
    }


    @Override
    public void parseResponse(String strData, int currentPage) throws JSONException {
        // Cleared before parsing, so a JSONException thrown below still leaves the loader free for
        // the next request.
        loading = false;
        List<HoneyUserBean> list = new ArrayList<>();
        // Empty or null data still reaches dispatchItems, as an empty list.
        if (TextUtils.isEmpty(strData)) {
            list = Collections.emptyList();
        } else {
            JSONArray jsonArray = new JSONArray(strData);
            if (jsonArray != null) {
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is serialized back to a string and parsed by Gson on its own;
                    // null results are skipped.
                    HoneyUserBean bean = gson.fromJson(JsonUtils.toJsonString(jsonArray.get(i)),
                            new HoneyUserTypeToken(this).getType());
                    if (bean != null) {
                        list.add(bean);
                    }
                }
            }
        }
        dispatchItems(list, currentPage);
    }

    @Override
    public void onRequestError(String error, int completeNum) {
        loading = false;
        super.onRequestError(error, completeNum);
    }

    public void onRefreshRequested() {
        loadMore();
    }

    @Override
    public void onItemsLoaded(List<HoneyUserBean> friends) {

    }

    @Override
    public void onItemsRefreshed(List<HoneyUserBean> friends) {

    }

    public void onLoadMoreRequested() {
        refresh();
    }
}
