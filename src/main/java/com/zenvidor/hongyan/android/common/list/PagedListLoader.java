/*
 * Each requestPage call posts params to url with a new PageDelivery that keeps its own type, so
 * the reply is handled as a refresh or a next page by that type and not by the shared loadType
 * field. On status 1 the delivery advances page before parsing, so dispatchItems reports the new
 * page number. Every failure ends in onRequestError, which clears loading and picks the refresh or
 * load-more callback: a network error, a status other than 1, or bad JSON.
 */
package com.zenvidor.hongyan.android.common.list;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.net.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a list page by page. Subclasses put their page parameters into params and call
 * requestPage with type 1 for a refresh (page 1) or 0 for the next page. A reply with status 1
 * counts as that page: parseExtra reads the reply, parseResponse the "data" member as text, and
 * dispatchItems passes the items on. dataList keeps every item loaded so far; a page shorter than
 * pageSize, or an empty next page, ends paging.
 */
public abstract class PagedListLoader<T> {

    public interface OnNewDataListener<T> {
        void onNewData(List<T> data);
    }

    protected Context context;
    protected String url;
    protected Map<String, String> params = new HashMap<>();
    /**
     * Page length in items; a page with at least this many items leaves hasMore true.
     */
    protected int pageSize = 20;
    protected int page;
    protected int lastId;
    protected boolean loading;
    protected boolean hasMore = true;
    protected int extraCount;
    protected List<T> dataList = new ArrayList<>();
    protected PagedListCallback<T> receiver;
    protected OnNewDataListener<T> newDataListener;
    /**
     * Type of the latest requestPage call, read only by isLoadingMore.
     */
    private int loadType;

    public PagedListLoader(Context context, PagedListCallback<T> callback) {
        this.context = context;
        this.receiver = callback;
        // An overridable method called from the constructor: a subclass override runs before the
        // subclass's own field initialisers, so it may set url but must not rely on those fields.
        // The three-argument constructor never calls it.
        initUrl();
    }

    public PagedListLoader(Context context, String url, PagedListCallback<T> callback) {
        this.context = context;
        this.url = url;
        this.receiver = callback;
    }

    public void initUrl() {
    }

    public abstract void parseResponse(String response, int type) throws JSONException;

    public void onPrepare() {
    }

    public void onItemsRefreshed(List<T> items) {
    }

    public void onItemsLoaded(List<T> items) {
    }

    public void preprocess(List<T> items) {
    }

    public void removeDuplicates(List<T> items) {
    }

    /**
     * Reads last_id, which the next page request sends back.
     */
    public void parseExtra(JSONObject response) throws JSONException {
        if (response.has("last_id")) {
            lastId = response.getInt("last_id");
        }
    }

    public void requestPage(Map<String, String> params, int type) {
        loading = true;
        loadType = type;
        onPrepare();
        PageDelivery delivery = new PageDelivery(type);
        ApiClient.postWithParams(url, params, delivery, delivery);
    }

    public void dispatchItems(List<T> items, int type) {
        // A null list becomes an immutable empty list, so the preprocess and removeDuplicates
        // hooks must not add to it.
        List<T> list = items == null ? Collections.<T>emptyList() : items;
        // Measured before the hooks run: with pageSize 20, a page of 20 from which
        // removeDuplicates drops 5 still leaves hasMore true.
        boolean fullPage = list.size() >= pageSize;
        preprocess(list);
        if (type == 1) {
            reset();
            dataList.addAll(list);
            hasMore = fullPage;
            onItemsRefreshed(list);
            // The receiver gets dataList itself, so later pages are appended to the same list it
            // holds.
            receiver.onRefreshSuccess(dataList, page);
            return;
        }
        removeDuplicates(list);
        // An empty next page, including one emptied by removeDuplicates, ends paging without
        // touching dataList; an empty refresh instead reports success with an empty list and
        // hasMore false.
        if (list.isEmpty()) {
            hasMore = false;
            receiver.onNoMoreData();
            return;
        }
        dataList.addAll(list);
        hasMore = fullPage;
        onItemsLoaded(list);
        receiver.onLoadMoreSuccess(dataList, page);
    }

    public void onRequestError(String error, int type) {
        loading = false;
        if (type == 1) {
            receiver.onRefreshFailure(error);
        } else {
            receiver.onLoadMoreFailure(error);
        }
    }

    protected void reset() {
        dataList.clear();
        hasMore = true;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadingMore() {
        return loading && loadType == 0;
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    private class PageDelivery implements Response.Listener<JSONObject>, Response.ErrorListener {
        private final int type;

        PageDelivery(int type) {
            this.type = type;
        }

        @Override
        public void onResponse(JSONObject response) {
            if (response.optInt("status") != 1) {
                onRequestError(RequestUtils.parseResponse(response).getMessage(), type);
                return;
            }
            int previousPage = page;
            // Example: after page 2 a next-page reply sets page to 3, and a refresh always sets 1.
            page = type == 1 ? 1 : page + 1;
            try {
                parseExtra(response);
                Object data = response.opt("data");
                // A missing or JSON null data member reaches parseResponse as null, so
                // implementations must accept null.
                parseResponse(data == null || data == JSONObject.NULL ? null : data.toString(), type);
                loading = false;
            } catch (JSONException e) {
                // Undoes the page advance so a failed parse does not skip a page: 3 goes back to
                // 2.
                page = previousPage;
                onRequestError("JSON解析异常", type);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            onRequestError("网络出现异常", type);
        }
    }
}
