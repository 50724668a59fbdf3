/*
 * Lists recommended beauties, asking the loader for pages of 18. onCreate wires the views and then
 * starts a BeautyLoader whose BeautyCallback appends results through showBeauties. Further pages
 * are requested through a LoadMoreListener, and the no-network refresh area has its own
 * RefreshClickListener; both hold this activity.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

/**
 * 推荐美女列表界面
 * 
 */
public class RecommendBeautyListActivity extends SystemBarTintActivity {

	private LoadMoreRecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	private BeautyAdapter adapter;

	ProgressBar loadingBar;
	View noNetworkLayout;

	BeautyLoader loader;
	/**
	 * Set on each new loader before it starts.
	 */
	private int pageSize = 18;
	private RelativeLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendbeauty_list);

		initViews();
		loadData();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void initViews() {
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_recommendbeauty);
		actionBar.setOnBackClickListener(new BackClickListener(this));

		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
		adapter = new BeautyAdapter();
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(false);
		loadingBar = (ProgressBar) findViewById(R.id.loading);
		noNetworkLayout = findViewById(R.id.ll_no_network_layout);
		refreshLayout = (RelativeLayout) findViewById(R.id.rl_no_network_refresh);
		refreshLayout.setOnClickListener(new RefreshClickListener(this));

		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
	}

	private void loadData() {
		loadingBar.setVisibility(View.VISIBLE);
		// The callback gets the adapter directly; showBeauties checks its own adapter field before
		// touching any view.
		this.loader = new BeautyLoader(this, new BeautyCallback(this, adapter, null));
		recyclerView.prepareLoad();
		this.loader.setPageSize(pageSize);
		this.loader.start();
	}

	/**
	 * 显示推荐列表
	 */
	final void showBeauties(List<BeautyBean> beauties, boolean isOK) {
		if (adapter != null) {
			boolean dataSetNull = true;
			if (beauties != null && beauties.size() > 0) {
				dataSetNull = false;
			}
			loadingBar.setVisibility(View.GONE);
			adapter.addItems(beauties);
			if (!isOK && dataSetNull) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
			if (dataSetNull) {
				loadingBar.setVisibility(View.GONE);
				View nodata = findViewById(R.id.tv_nodata);
				nodata.setVisibility(View.VISIBLE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
			}
		}
	}

}
