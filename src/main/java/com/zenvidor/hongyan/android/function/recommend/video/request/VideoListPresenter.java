/*
 * Loads the video feed page by page on top of PagedListLoader. start and loadNextPage write page
 * and pagesize into the shared params map and call requestPage with a type, 1 or 0. parseResponse
 * turns each raw reply into a list and passes it, with that same type, to dispatchItems. The
 * inherited loading flag keeps two requests from overlapping, and loadNextPage also waits on
 * hasMore.
 */
package com.zenvidor.hongyan.android.function.recommend.video.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.recommend.video.bean.VideoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;

/**
 * Pages the video feed from "videolist" (page, pagesize): start() loads page 1 again,
 * loadNextPage() appends the next page.
 */
public class VideoListPresenter extends PagedListLoader<VideoBean> {

    public VideoListPresenter(Context context, PagedListCallback<VideoBean> callback) {
        super(context, ApiConfig.buildUrl("videolist"), callback);
        // Ten items per page; this same value is sent as pagesize on every request.
        this.pageSize = 10;
    }

    public void start() {
        if (!this.loading) {
            // The type is 1 here and 0 in loadNextPage; it comes back unchanged as parseResponse's
            // type and goes on to dispatchItems.
            this.params.put("page", "1");
            this.params.put("pagesize", Integer.toString(this.pageSize));
            requestPage(this.params, 1);
        }
    }

    public void loadNextPage() {
        if (!this.loading && hasMore()) {
            // With page at 3 this asks for page 4; the params map is reused, so both keys are
            // overwritten on each call.
            this.params.put("page", Integer.toString(this.page + 1));
            this.params.put("pagesize", Integer.toString(this.pageSize));
            requestPage(this.params, 0);
        }
    }

    @Override
    public void parseResponse(String response, int type) throws JSONException {
        // A null or empty reply gives a null list without calling Gson, and that null still goes
        // to dispatchItems.
        List<VideoBean> list = TextUtils.isEmpty(response) ? null
                : new Gson().<List<VideoBean>>fromJson(response, new TypeToken<List<VideoBean>>() {
                }.getType());
        dispatchItems(list, type);
    }
}
