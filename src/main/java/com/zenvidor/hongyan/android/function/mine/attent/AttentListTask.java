/*
 * Sends one POST for a page of follows and handles the Volley reply itself. On status 1 it parses
 * each element of the data array with Gson into a UserGirlBean and adds it to the shared list. Any
 * other status, or a network error, reports failure. Each task serves one page, and the activity
 * builds a new one per load.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.utils.net.ApiClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of a follow list into AttentDataManager's shared list; page 1 takes the list's
 * place. onResult gets the number of pages known so far: one more than this page while it came
 * back full.
 */
class AttentListTask implements Response.Listener<JSONObject>, Response.ErrorListener {

    interface Callback {
        void onResult(boolean isSuccess, int page, String message);
    }

    private final String url;
    private final int page;
    private final int pageSize;
    private final Callback callback;
    /**
     * Keys page and pagesize, plus userId when another user's list is asked for.
     */
    private final Map<String, String> params = new HashMap<>();

    AttentListTask(String url, int page, int pageSize, Callback callback) {
        this.url = url;
        this.page = page;
        this.pageSize = pageSize;
        this.callback = callback;
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pageSize));
    }

    /**
     * Adds userId for another user's follows; the caller picks the matching URL.
     */
    AttentListTask(String url, int page, int pageSize, int userId, Callback callback) {
        this(url, page, pageSize, callback);
        params.put("userId", Integer.toString(userId));
    }

    /** The signed-in user's own follows. */
    void load() {
        // Same request as loadUserAttention; only the URL and params from the constructor differ.
        ApiClient.postWithParams(url, params, this, this);
    }

    /** The follows of userId. */
    void loadUserAttention() {
        // The userId param comes from the five-argument constructor.
        ApiClient.postWithParams(url, params, this, this);
    }

    @Override
    public void onResponse(JSONObject response) {
        // optInt gives 0 when status is missing, so any reply without status 1 counts as a
        // failure.
        if (response.optInt("status") != 1) {
            callback.onResult(false, page, RequestUtils.parseResponse(response).getMessage());
            return;
        }
        List<UserGirlBean> list = AttentDataManager.getInstance().getList();
        // Page 1 replaces the list so a reload does not duplicate rows; later pages append.
        if (page == 1) {
            list.clear();
        }
        JSONArray data = response.optJSONArray("data");
        // A missing data array counts as zero rows, which still reports success.
        int count = data == null ? 0 : data.length();
        for (int i = 0; i < count; i++) {
            list.add(new Gson().fromJson(data.optJSONObject(i).toString(), UserGirlBean.class));
        }
        // Example with pageSize 18: page 2 with 18 rows reports 3, so the scroll listener may ask
        // for page 3; page 2 with 7 rows reports 2, and 2 < 2 stops paging.
        callback.onResult(true, count < pageSize ? page : page + 1, response.optString("msg"));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network error gives the same fixed message and this task's page.
        callback.onResult(false, page, "网络出现异常");
    }
}
