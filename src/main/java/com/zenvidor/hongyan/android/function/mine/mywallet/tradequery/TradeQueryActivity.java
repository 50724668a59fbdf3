/*
 * The activity is its own request callback. onCreate shows the spinner and starts one
 * TradeListRequest, and the parsed rows come back to onSuccess or onFailure, both of which hide
 * the spinner. Only the first page of up to 50 records is requested, and each record becomes one
 * display string. The list uses an ArrayAdapter with the platform's simple one-line row layout.
 */
package com.zenvidor.hongyan.android.function.mine.mywallet.tradequery;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.BaseRequest;
import com.zenvidor.hongyan.android.utils.net.RequestError;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account's charge and spending records from "usertradelist", newest first.
 */
public class TradeQueryActivity extends SystemBarTintActivity implements BaseRequest.RequestCallback<List<String>> {
    ProgressBar loadingBar;
    ListView listView;
    TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_query);
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_trade_query);
        actionBar.showBackButton();
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.lv_trade);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        // Shown before the request goes out so the spinner covers the wait; both callbacks hide
        // it.
        loadingBar.setVisibility(View.VISIBLE);
        // Runs once per onCreate, so a re-created activity sends a fresh request.
        new TradeListRequest(this).execute();
    }

    @Override
    public void onSuccess(List<String> records) {
        loadingBar.setVisibility(View.GONE);
        // An empty result shows the no-data text but still sets an adapter, with no rows.
        if (records.isEmpty()) {
            noDataText.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, records));
    }

    @Override
    public void onFailure(RequestError error) {
        loadingBar.setVisibility(View.GONE);
        // On failure no adapter is set and the no-data text stays hidden; the toast is the only
        // report.
        ToastUtils.showShortToast(error.getMessage());
    }

    /**
     * Static nested class, so it holds no hidden reference to the activity; it reaches the
     * activity only through the callback it is given.
     */
    static class TradeListRequest extends BaseRequest<List<String>> {

        TradeListRequest(RequestCallback<List<String>> callback) {
            super(ApiConfig.buildUrl("usertradelist"), callback);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            // Fixed at page 1 with pagesize 50, so records past the fiftieth are never requested.
            params.put("page", "1");
            params.put("pagesize", "50");
            return params;
        }

        @Override
        public Object parseResponse(JSONObject response) throws Exception {
            List<String> records = new ArrayList<>();
            JSONArray list = response.optJSONArray("list");
            // optJSONArray returns null for a missing or non-array list, and the loop condition
            // turns that into an empty result instead of an error.
            for (int i = 0; list != null && i < list.length(); i++) {
                // getJSONObject throws if an entry is not an object, and that exception propagates
                // out of parseResponse.
                JSONObject item = list.getJSONObject(i);
                // optString gives "" for a missing key. For example, time "10:00", no title and
                // gold "5" produce "10:00" followed by four spaces and "5".
                records.add(item.optString("time") + "  " + item.optString("title") + "  " + item.optString("gold"));
            }
            return records;
        }
    }
}
