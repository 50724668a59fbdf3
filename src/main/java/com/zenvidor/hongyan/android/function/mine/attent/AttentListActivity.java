package com.zenvidor.hongyan.android.function.mine.attent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.common.list.PagedListCallback;
import com.zenvidor.hongyan.android.common.list.PagedListLoader;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.function.mine.adapter.FansAdapter;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Paged list of the beauties uid follows: the own list from usercenterattentlist, another
 * user's from userviewuserattentionbeautys.
 */
public class AttentListActivity extends SystemBarTintActivity implements PagedListCallback<UserGirlBean> {
    private String uid;
    private ProgressBar loadingBar;
    private View noDataLayout;
    private View noNetworkLayout;
    LoadMoreRecyclerView recyclerView;
    FansAdapter adapter;
    AttentListLoader loader;

    public static void start(Context context, String uid, int attentNum) {
        Intent intent = new Intent(context, AttentListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("attent_num", attentNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        uid = getIntent().getStringExtra("uid");
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(getString(R.string.title_attent) + "(" + getIntent().getIntExtra("attent_num", 0) + ")");
        actionBar.showBackButton();
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        noDataLayout = findViewById(R.id.layout_nodata);
        noNetworkLayout = findViewById(R.id.ll_no_network_layout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
        adapter = new FansAdapter(2);
        adapter.setUid(uid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loader.loadMore();
            }
        });
        boolean own = AccountManager.getInstance().getAccountInfo() != null
                && TextUtils.equals(AccountManager.getInstance().getAccountInfo().getUid(), uid);
        loader = new AttentListLoader(this, own ? ApiConfig.buildUrl("usercenterattentlist")
                : ApiConfig.buildUrl("userviewuserattentionbeautys"), own ? null : uid);
        loadingBar.setVisibility(View.VISIBLE);
        loader.reload();
    }

    @Override
    public void onRefreshSuccess(List<UserGirlBean> data, int page) {
        loadingBar.setVisibility(View.GONE);
        adapter.setData(data);
        if (data.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            ((TextView) noDataLayout.findViewById(R.id.tv_nodata_tag)).setText(R.string.str_attent_nodata_tag);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefreshFailure(String error) {
        loadingBar.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMoreSuccess(List<UserGirlBean> data, int page) {
        adapter.setData(data);
    }

    @Override
    public void onLoadMoreFailure(String error) {
    }

    @Override
    public void onNoMoreData() {
    }

    static class AttentListLoader extends PagedListLoader<UserGirlBean> {

        AttentListLoader(AttentListActivity activity, String url, String userId) {
            super(activity, url, activity);
            this.pageSize = 18;
            if (userId != null) {
                this.params.put("userId", userId);
            }
        }

        void reload() {
            if (!this.loading) {
                this.params.put("page", "1");
                this.params.put("pagesize", Integer.toString(this.pageSize));
                requestPage(this.params, 1);
            }
        }

        void loadMore() {
            if (!this.loading && hasMore()) {
                this.params.put("page", Integer.toString(this.page + 1));
                this.params.put("pagesize", Integer.toString(this.pageSize));
                requestPage(this.params, 0);
            }
        }

        @Override
        public void parseResponse(String response, int type) throws JSONException {
            List<UserGirlBean> list = new ArrayList<>();
            if (!TextUtils.isEmpty(response)) {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Gson().fromJson(array.get(i).toString(), UserGirlBean.class));
                }
            }
            dispatchItems(list, type);
        }
    }
}
