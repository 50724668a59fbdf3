/*
 * Sets only the URL and exposes pageSize and a start call. Paging, requests and callback reports
 * come from BeautyListLoader. start is a reload, so a retry begins again from the first page.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.content.Context;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.function.mine.BeautyListLoader;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

/**
 * The recommended beauties, paged as BeautyListLoader pages its beauties, from
 * "recommendbeautylist".
 */
class BeautyLoader extends BeautyListLoader {

    BeautyLoader(Context context, PagedListCallback<BeautyBean> callback) {
        super(context, callback);
    }

    @Override
    public void initUrl() {
        this.url = ApiConfig.buildUrl("recommendbeautylist");
    }

    /**
     * Writes the inherited pageSize field that BeautyListLoader pages with.
     */
    void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    void start() {
        // The same as reload; the retry button and the screen use it to restart.
        reload();
    }
}
