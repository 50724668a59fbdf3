/*
 * Shows the fans of one girl, whose id comes from the launching intent's "girl_id" extra. onCreate
 * must call initViews before loadFans, because loadFans hands the adapter to a FansCallback and
 * uses the loading bar and recycler view. Results come back through showFans, and scrolling to the
 * end is handed to a LoadMoreListener holding this activity. onDestroy releases the adapter and
 * nulls it, so a showFans that arrives afterwards does nothing.
 */
package com.zenvidor.hongyan.android.function.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.detail.adapter.FansAdapter;
import com.zenvidor.hongyan.android.function.detail.bean.FansBean;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

public class BeautyFansActivity extends SystemBarTintActivity {
	private final String tag = getClass().getSimpleName();
	private LoadMoreRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private FansAdapter adapter;
	private View noNetworkLayout;
	private ProgressBar loadingBar;

	private String girlId = null;
	FansLoader fansLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		// Null when the extra is absent; it is passed to the loader unchanged.
		girlId = getIntent().getStringExtra("girl_id");
		initViews();
		loadFans();
	}

	private void loadFans() {
		loadingBar.setVisibility(View.VISIBLE);
		this.fansLoader = new FansLoader(this, girlId,
				new FansCallback(this, adapter, null));
		recyclerView.prepareLoad();
		fansLoader.start();

	}

	private void initViews() {
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_fans);
		actionBar.setOnBackClickListener(new BackClickListener(this));

		loadingBar = (ProgressBar) findViewById(R.id.loading);

		noNetworkLayout = findViewById(R.id.ll_no_network_layout);

		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
		adapter = new FansAdapter();
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(this);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(false);

		recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
	}

	/**
	 * Hides the spinner and appends the batch. A false isOnResume also reveals the no-network
	 * layout, yet the list is still made visible so earlier items stay on screen; nothing here
	 * hides the no-network layout again.
	 */
	final void showFans(List<FansBean> datas, boolean isOnResume) {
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
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released before the field is cleared, because showFans uses this field being null as its
		// sign to do nothing.
		this.adapter.release();
		this.adapter = null;
		this.fansLoader = null;
	}
}
