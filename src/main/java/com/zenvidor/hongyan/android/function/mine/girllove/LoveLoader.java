package com.zenvidor.hongyan.android.function.mine.girllove;

import android.content.Context;

import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.function.mine.BeautyListLoader;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;

/**
 * Pages the beauties a user loves from "usercenterlovelist": the viewer's own list when uid is
 * null, else the list of the user uid.
 */
class LoveLoader extends BeautyListLoader {

    LoveLoader(Context context, String uid, PagedListCallback<BeautyBean> callback) {
        super(context, callback);
        if (uid != null) {
            this.params.put("userId", uid);
        }
    }

    @Override
    public void initUrl() {
        this.url = ApiConfig.buildUrl("usercenterlovelist");
    }

    void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    void start() {
        loadFirstPage();
    }
}
