package com.zenvidor.hongyan.android.common.list;

import java.util.List;

/**
 * Results of a PagedListLoader. The lists hold every item loaded so far and page is the number of
 * the last page loaded.
 */
public interface PagedListCallback<T> {

    void onRefreshSuccess(List<T> data, int page);

    void onRefreshFailure(String error);

    void onLoadMoreSuccess(List<T> data, int page);

    void onLoadMoreFailure(String error);

    void onNoMoreData();
}
