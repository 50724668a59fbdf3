/*
 * Pages through one host's live replays. loadFirstPage and loadNextPage fill the shared params map
 * with the page, the page size and the host uid, then call requestPage. parseResponse turns the
 * reply into LiveBean items for dispatchItems, and parseExtra records the total. The inherited
 * loading flag is set before each request and checked first, so a call made while it is still set
 * is dropped.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.content.Context;

import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListLoader extends PagedListLoader<LiveBean> {
    private String beautyUid;
    /**
     * Total replay count from the last reply that carried "total"; it keeps its old value when the
     * field is absent, and LiveListCallback hides the replay section when it is 0.
     */
    public int totalCount;

    public LiveListLoader(Context context, String dataSource, PagedListCallback<LiveBean> callback, String uid) {
        super(context, dataSource, callback);
        this.beautyUid = uid;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onItemsLoaded(List<LiveBean> loaded) {
    }

    public void refresh() {
        this.loadFirstPage();
    }

    public void loadMore() {
        this.loadNextPage();
    }

    public void loadFirstPage() {
        if(!this.loading) {
            this.loading = true;
            // Type 1 marks a refresh of page 1. The params map is reused across calls, so a
            // last_id put by an earlier next-page load is still in it.
            this.params.put("page", Integer.toString(1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            this.params.put("beauty_uid", this.beautyUid);
            this.requestPage(this.params, 1);
        }

    }

    public void loadNextPage() {
        if(!this.loading && this.hasMore()) {
            this.loading = true;
            // Asks for the page after the last one loaded, for example page 2 after the first,
            // with last_id taken from the base loader; type 0 marks an appended page.
            this.params.put("page", Integer.toString(this.page + 1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            this.params.put("last_id", Integer.toString(this.lastId));
            this.params.put("beauty_uid", this.beautyUid);
            this.requestPage(this.params, 0);
        }

    }

    @Override
    public void parseExtra(JSONObject dataObject) throws JSONException {
        super.parseExtra(dataObject);
        // Runs after the base parsing; without "total" the count stays unchanged.
        if(dataObject.has("total")) {
            this.totalCount = dataObject.getInt("total");
        }

    }

    @Override
    public void onItemsRefreshed(List<LiveBean> refreshed) {
    }

    @Override
    public void parseResponse(String response, int type) throws JSONException {
        // The raw List is passed on; Gson fills it with LiveBean elements because of the token's
        // type.
        List items = (List)(new Gson()).fromJson(response, new LiveBeanListToken(this).getType());
        this.dispatchItems(items, type);
    }
}
