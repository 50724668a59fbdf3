/*
 * Loads the live and replay list page by page from the livereplaylist endpoint and keeps dataList
 * with live entries ahead of replays. loadFirstPage and loadNextPage set the loading flag and send
 * a request. parseResponse turns the JSON into beans, and dispatchItems merges them and reports to
 * the receiver before clearing the flag. liveBeans and replayBeans accumulate across pages and
 * dataList is rebuilt from them after each merge. A refresh that replaces data must therefore go
 * through reset.
 */
package com.zenvidor.hongyan.android.function.live;

import android.content.Context;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LiveListLoader extends PagedListLoader<LiveBean> {
    // 直播
    private List<LiveBean> liveBeans = new ArrayList<>();
    // 重播
    private List<LiveBean> replayBeans = new ArrayList<>();

    public LiveListLoader(Context context, PagedListCallback<LiveBean> callback) {
        super(context, callback);
    }

    @Override
    public void initUrl() {
        url = ApiConfig.buildUrl("livereplaylist");
    }
    @Override
    protected void reset() {
        // Clears both buckets along with the base state, so a refresh keeps no items from earlier
        // pages.
        super.reset();
        liveBeans.clear();
        replayBeans.clear();
    }

    /**
     * refresh and loadMore are the entry points the fragment's pull, retry and load-more listeners
     * call.
     */
    public void refresh() {
        loadFirstPage();
    }

    public void loadMore() {
        loadNextPage();
    }

    @Override
    public void preprocess(List<LiveBean> path) {
    }

    public void loadFirstPage() {
        // Only one request at a time; dispatchItems clears the flag once it has handled a result.
        if (loading) {
            return;
        }
        loading = true;

        // The shared params map is reused, so these puts overwrite the values from the previous
        // request.
        params.put("page", Integer.toString(1));
        params.put("pagesize", Integer.toString(pageSize));
        // Operation 1 means refresh; dispatchItems replaces the data only when this page is
        // non-empty.
        requestPage(params, 1);
    }

    public void loadNextPage() {
        if (loading || !hasMore()) {
            return;
        }
        loading = true;

        // Requests the page after the current one and also sends lastId as last_id.
        params.put("page", Integer.toString(page + 1));
        params.put("pagesize", Integer.toString(pageSize));
        params.put("last_id", Integer.toString(lastId));
        // Operation 0 marks load-more: dispatchItems drops duplicates and appends instead of
        // replacing.
        requestPage(params, 0);
    }

    @Override
    public void removeDuplicates(List<LiveBean> response) {
        if (response == null || dataList == null) {
            return;
        }
        List<LiveBean> duplicates = null;

        for (LiveBean moment : response) {
            for (LiveBean local : dataList) {
                if (local.getId() != moment.getId()) {
                    continue;
                }

                if (duplicates == null) {
                    duplicates = new ArrayList<>();
                }
                duplicates.add(moment);
                break;
            }
        }
        if (duplicates != null) {
            response.removeAll(duplicates);
        }
    }

    private void splitLiveAndReplay(List<LiveBean> src) {
        // Each bean goes to the live or replay bucket by isLive, then dataList is rebuilt from
        // both. Live entries from every page therefore stay ahead of all replays; e.g. pages L1 R1
        // and L2 R2 give L1 L2 R1 R2.
        if (src != null && src.size() > 0) {
            int size = src.size();
            for (int i = 0; i < size; i++) {
                LiveBean bean = src.get(i);
                if (bean.isLive()) {
                    liveBeans.add(bean);
                } else {
                    replayBeans.add(bean);
                }
            }
        }

        dataList.clear();
        dataList.addAll(liveBeans);
        if (!replayBeans.isEmpty()) {
            dataList.addAll(replayBeans);
        }
    }

    @Override
    public void parseResponse(String response, int operation) throws JSONException {
        Gson gson = new Gson();
        // The token's type lets Gson build LiveBean elements rather than generic maps.
        List<LiveBean> list = gson.fromJson(response, new LiveBeanListToken(this).getType());
        dispatchItems(list, operation);
    }

    @Override
    public void dispatchItems(List<LiveBean> filter, int operation) {
        preprocess(filter);
        // A refresh resets and rebuilds only when the page has items; an empty refresh keeps the
        // old data and still reports success.
        if (operation == 1) {
            int newDataSize = 0;
            if (filter != null && filter.size() > 0) {
                newDataSize = filter.size();
                reset();
                splitLiveAndReplay(filter);
                if (newDataListener != null) {
                    newDataListener.onNewData(filter);
                }
            }
            // extraCount is added once to the reported count and then cleared; e.g. 10 items with
            // extraCount 2 report 12.
            newDataSize += extraCount;
            extraCount = 0;
            receiver.onRefreshSuccess(dataList, newDataSize);
        } else {
            removeDuplicates(filter);
            if (filter != null && filter.size() > 0) {
                int newDataSize = filter.size();
                splitLiveAndReplay(filter);
                if (newDataListener != null) {
                    newDataListener.onNewData(filter);
                }
                receiver.onLoadMoreSuccess(dataList, newDataSize);
            } else {
                // An empty page, or one made up only of duplicates, ends paging: hasMore turns
                // false, so loadNextPage stops sending requests.
                hasMore = false;
                receiver.onNoMoreData();
            }
        }
        loading = false;
    }

}
