/*
 * Lists beauties tied to a user id from the intent, page by page. When there is no uid and the vip
 * level is below 1, onCreate shows the no-data layout with its recommend button and never starts a
 * loader. Otherwise a LoveLoader with a LoveCallback feeds showBeauties. onDestroy releases the
 * adapter and drops the loader.
 */
package com.zenvidor.hongyan.android.function.mine.girllove;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

/**
 * 已点的女朋友列表界面
 * 
 */
public class GirlLoveListActivity extends SystemBarTintActivity {
	private final String tag = getClass().getSimpleName();

	private LoadMoreRecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	private LoveAdapter adapter;
	private int pageSize = 18;
	private String uid = null;
	private int vipLevel = 0;
	private LinearLayout noDataLayout;
	private Button recommendButton;
	LoveLoader loader;
	private ProgressBar loadingBar;
	private View noNetworkLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_girl_love_list);
		uid = getIntent().getStringExtra("uid");
		// Defaults to 0 when the extra is missing; together with a null uid, that selects the
		// no-data layout.
		vipLevel = getIntent().getIntExtra("user_private_vip", 0);
		initViews();
		// 显示个人爱已点页面
		if (vipLevel < 1 && uid == null) {
			noDataLayout.setVisibility(View.VISIBLE);
		} else {// 显示他人爱已点界面
			loadData();
		}
	}

	private void loadData() {
		loadingBar.setVisibility(View.VISIBLE);
		this.loader = new LoveLoader(this, uid, new LoveCallback(this, adapter, null));
		recyclerView.prepareLoad();
		this.loader.setPageSize(pageSize);
		this.loader.start();
	}

	private void initViews() {
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_girllove);
		actionBar.setOnBackClickListener(new BackClickListener(this));
		noDataLayout = (LinearLayout) findViewById(R.id.layout_girllove_nodata);
		recommendButton = (Button) findViewById(R.id.btn_girllove_recommend);

		loadingBar = (ProgressBar) findViewById(R.id.loading);

		noNetworkLayout = findViewById(R.id.ll_no_network_layout);

		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
		// The same uid, possibly null, goes to both the adapter and the loader.
		adapter = new LoveAdapter(uid);
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(false);

		recommendButton.setOnClickListener(new RecommendClickListener(this));
		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Hides the spinner and appends the batch. It shows the no-network layout when isOnResume is
	 * false and still reveals the list.
	 */
	final void showBeauties(List<BeautyBean> datas, boolean isOnResume) {
		if (adapter != null) {
			loadingBar.setVisibility(View.GONE);
			adapter.addItems(datas);
			if (!isOnResume) {
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
			recyclerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter exists even when no load ran, since initViews creates it before the no-data
		// branch is chosen.
		this.adapter.release();
		this.adapter = null;
		this.loader = null;
	}
}
