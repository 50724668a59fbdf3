/*
 * Shows a ranked list of users linked to one girl, whose GirlBean arrives in the "girlbean" extra.
 * A header row shows the girl herself. Rows come from a HoneyUserPager, and HoneyUserCallback
 * passes each result to showData, which switches between the list, a no-data layout and a
 * no-network layout. Pull-to-refresh, scrolling to the end and the retry button all go back into
 * dataLoader or loadData. The package-visible fields are read directly by those helper classes.
 */
package com.zenvidor.hongyan.android.function.honey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.bean.HoneyUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

public class HoneyListActivity extends SystemBarTintActivity {
    /**
     * Read by HeaderClickListener when the header is tapped.
     */
    String beautyUid;
    /**
     * Null until loadData runs, and replaced by a fresh pager on every loadData (the first load
     * and each retry). The listeners check it for null.
     */
    HoneyUserPager dataLoader;
    private int pageSize = 10;
    private int page = 1;
    private boolean loading = false;
    View noNetworkLayout;
    ProgressBar loadingView;
    private RelativeLayout noNetworkRefresh;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HoneyListAdapter adapter;
    /**
     * Handed to the adapter, which caps each row's nickname at half of this width.
     */
    private int screenWidth;
    private GirlBean girlBean;

    CustomPtrFrameLayout refreshLayout;

    /**
     * GirlBean must be Serializable, since it travels as an intent extra.
     */
    public static void start(Context context, GirlBean girlBean) {
        Intent intent = new Intent(context, HoneyListActivity.class);
        intent.putExtra("girlbean", girlBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honey_list);
        // The extra is required: its uid is read on the next line with no null check.
        girlBean = (GirlBean) getIntent().getSerializableExtra("girlbean");
        beautyUid = girlBean.getBeauty_uid();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be measured before initViews, which passes it to the adapter.
        screenWidth = dm.widthPixels;
        // Views and the adapter must exist before loadData touches loadingView, recyclerView and
        // adapter.
        initViews();
        loadData();
    }

    private void initViews() {
        /* init action bar */
        SimpleActionBar titleBar = (SimpleActionBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_gongxianbang);
        titleBar.setOnBackClickListener(new HoneyListBackClickListener(this));
        /* init data loading & no network layout */
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
        refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.swipeRefreshLayout);
        noNetworkLayout = findViewById(R.id.ll_no_network_layout);
        noNetworkRefresh = (RelativeLayout) findViewById(R.id.rl_no_network_refresh);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        /*set data view*/
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);//resize false
        adapter = new HoneyListAdapter();
        adapter.setScreenWidth(screenWidth);
        recyclerView.setAdapter(adapter);
        /*set no network*/
        noNetworkRefresh.setOnClickListener(new RetryClickListener(this));
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        // The girl bean must be set before the header row binds, since that bind reads it with no
        // null check.
        adapter.setGirlBean(girlBean);
        addHeader(recyclerView);
        // Assigned here and only read in showData, so it is set before any result can arrive.
        noDataLayout = findViewById(R.id.layout_nodata);
        initRefresh();
    }


    private void addHeader(LoadMoreRecyclerView recyclerView) {
        // The false flag takes the layout params from the RecyclerView without attaching the view;
        // the adapter hands it to the list as the header row.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_gongxianbang_header, recyclerView, false);
        header.setOnClickListener(new HeaderClickListener(this));
        adapter.setHeaderView(header);
    }


    /**
     * Shows the spinner, builds a new pager whose callback feeds the adapter, and starts the first
     * load. The null passed to the callback leaves swipe handling to the CustomPtrFrameLayout.
     */
    final void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        dataLoader = new HoneyUserPager(this, beautyUid, new HoneyUserCallback(this, adapter, null));
        recyclerView.prepareLoad();
        dataLoader.onLoadMoreRequested();
    }


    private void initRefresh() {
        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    /**
     * Sets the status, then 300 ms later StopRefreshTask calls refreshComplete, so the pull
     * indicator closes whichever flag was passed.
     */
    void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshStatu(isRefreshing);
        refreshLayout.postDelayed(new StopRefreshTask(this), 300);
    }

    private View noDataLayout;

    /**
     * On failure data is null; setData(null) empties the list because getItemCount returns 0 for a
     * null list. On success data must be non-null, as its size is read.
     */
    void showData(List<HoneyUserBean> data, boolean success) {
        if (adapter != null) {
            loadingView.setVisibility(View.GONE);
            adapter.setData(data);
            if (success) {
                noNetworkLayout.setVisibility(View.GONE);
                // An empty successful load shows the no-data layout. Its text depends on whether
                // the account has the default role.
                if (data.size() < 1) {

                    noDataLayout.setVisibility(View.VISIBLE);
                    TextView tv_nodata_tag = (TextView) noDataLayout.findViewById(R.id.tv_nodata_tag);
                    if (AccountManager.getInstance().isRoleDefault()) {
                        tv_nodata_tag.setText(R.string.str_meilizhi_nodata_tag);
                    } else {
                        tv_nodata_tag.setText(R.string.title_beauty_meilizhi_nodata);
                    }
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            } else {
                // The no-network layout stays up until RetryClickListener hides it and reloads.
                noNetworkLayout.setVisibility(View.VISIBLE);
                page = 1;
            }
        }
    }

}
