/*
 * Paged list screen with pull-to-refresh, filled by a BeautyListLoader whose HeroismListCallback
 * gets this activity and the adapter. initViews builds the recycler, adapter and refresh handler,
 * then loadData shows the spinner and requests the first page. Pull-down reloads and reaching the
 * end loads more, both through the presenter field, which is checked for null. The callback
 * delivers results to showData, which switches between the list, the empty view and the no-network
 * view. onDestroy destroys the adapter and clears both fields.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.function.mine.adapter.HeroismAdapter;
import com.zenvidor.hongyan.android.function.mine.bean.BeautyBean;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class HeroismActivity extends SystemBarTintActivity {
	private final String TAG = this.getClass().getSimpleName();
	private ProgressBar progressBar;
	private View noNetworkLayout;
	BeautyListLoader presenter;
	CustomPtrFrameLayout refreshLayout;
	private LoadMoreRecyclerView recyclerView;
	private HeroismAdapter adapter;
	private LinearLayoutManager layoutManager;
	private View noDataLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heroism_list);
		initViews();
		loadData();
	}

	private void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		// The loader is rebuilt on each load. prepareLoad runs before reload, so paging starts
		// again from the first page.
		presenter = new BeautyListLoader(this, new HeroismListCallback(this, adapter, null));
		recyclerView.prepareLoad();
		presenter.reload();
	}

	private void initViews() {
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_heroism);
		actionBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.loading);
		noNetworkLayout = findViewById(R.id.ll_no_network_layout);
		// The recycler is looked up before the refresh layout; initRefresh, called last, needs
		// both of them and the layout manager.
		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
		refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.swipeRefreshLayout);
		adapter = new HeroismAdapter();
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(false);
		recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
			@Override
			public void onLoadMore() {
				if(presenter != null) {
					presenter.loadMore();
				}
			}
		});
		noDataLayout = findViewById(R.id.layout_nodata);
		initRefresh();
	}

	private void initRefresh() {
		refreshLayout.setPtrHandler(new PtrDefaultHandler() {
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// When position 0 is the first one visible, its child is tested; otherwise the
				// whole recycler is. Load-more fires only once that view can't scroll down.
				return !(layoutManager.findFirstVisibleItemPosition() == 0
						? recyclerView.getChildAt(layoutManager.findFirstVisibleItemPosition()) : recyclerView).canScrollVertically(1);
			}

			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				if(presenter != null) {
					presenter.loadMore();
				}
				// The indicator is released 300 ms later whether or not the next page has arrived.
				setRefreshStatus(false);
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				// The pull-down test uses the same choice of view as the load-more test.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, layoutManager.findFirstVisibleItemPosition() == 0
						? recyclerView.getChildAt(layoutManager.findFirstVisibleItemPosition()) : recyclerView, header);
	            }

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				if(presenter != null) {
					presenter.reload();
				}
				setRefreshStatus(true);
			}
		});
	}

	void setRefreshStatus(boolean refreshing) {
		// The status is set now, and completion comes after a fixed 300 ms delay, not when the
		// load ends.
		refreshLayout.setRefreshStatu(refreshing);
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.refreshComplete();
			}
		}, 300L);
	}

	final void showData(List<BeautyBean> beautyBeanList, boolean isSuccess) {
		// The adapter is null after onDestroy, so late results are ignored.
		if (adapter != null) {
			progressBar.setVisibility(View.GONE);
			// The list is set before the success check, so a failed load still passes its list on.
			adapter.setData(beautyBeanList);
			if(isSuccess) {
				noNetworkLayout.setVisibility(View.GONE);
				// A successful empty load shows the no-data view with a fixed message.
				if(beautyBeanList.size() <= 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					((TextView) noDataLayout.findViewById(R.id.tv_nodata_tag)).setText(getString(R.string.str_haoqizhi_nodata_tag));
				} else {
					noDataLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
			} else {
				// A failure shows only the no-network layout and doesn't touch the no-data view.
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the adapter, then nulls both fields, so the null checks in showData and the
		// paging listeners stop further work.
		adapter.destroy();
		adapter = null;
		presenter = null;
	}

}
