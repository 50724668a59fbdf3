/*
 * Paged list of fan users for a given uid, with pull-to-refresh and load-more. start passes uid
 * and type as extras; onCreate builds the list views, then creates a FansPresenter whose
 * FansListCallback gets this activity and the adapter and calls showData back with results.
 * Pulling down calls presenter.reload and reaching the end calls presenter.loadMore; both check
 * for a null presenter, which onDestroy sets. FansEvent is both received, to show a tip header on
 * the user's own list, and posted with status 2 from finish.
 */
package com.zenvidor.hongyan.android.function.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.UserGirlBean;
import com.zenvidor.hongyan.android.function.mine.adapter.FansAdapter;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class FansActivity extends SystemBarTintActivity {
	private final String TAG = this.getClass().getSimpleName();
	private String uid = null;
	private ProgressBar progressBar;
	private View noNetworkLayout;
	FansPresenter presenter;
	CustomPtrFrameLayout refreshLayout;
	LoadMoreRecyclerView recyclerView;
	RecyclerViewHeader headerView;
	private FansAdapter adapter;
	private LinearLayoutManager layoutManager;
	private View noDataLayout;
	/**
	 * Passed to FansAdapter. Defaults to 1 when the extra is missing.
	 */
	private int type;

	public static void start(Context context, String uid, int type) {
		Intent intent = new Intent(context, FansActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getIntExtra("type", 1);
		initViews();
		loadData();
	}

	private void loadData() {
		progressBar.setVisibility(View.VISIBLE);
		// A new presenter is created on every load. prepareLoad runs before reload, so paging
		// restarts from the beginning.
		presenter = new FansPresenter(this, uid, new FansListCallback(this, adapter, null));
		recyclerView.prepareLoad();
		presenter.reload();
	}

	private void initViews() {
		SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
		actionBar.setTitle(R.string.title_fans);
		actionBar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.loading);
		noNetworkLayout = findViewById(R.id.ll_no_network_layout);
		refreshLayout = (CustomPtrFrameLayout) findViewById(R.id.swipeRefreshLayout);
		// Load-more is triggered by the recycler's own listener, which calls presenter.loadMore.
		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recylerView);
		headerView = (RecyclerViewHeader) findViewById(R.id.header);
		adapter = new FansAdapter(type);
		// The adapter gets the viewed uid as well as the type.
		adapter.setUid(uid);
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
			// When the first visible adapter position is 0, the first child is tested; otherwise
			// the recycler itself is. Load-more is allowed only when that view can't scroll down
			// any further.
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return !(layoutManager.findFirstVisibleItemPosition() == 0
						? recyclerView.getChildAt(layoutManager.findFirstVisibleItemPosition()) : recyclerView).canScrollVertically(1);
			}

			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				if(presenter != null) {
					presenter.loadMore();
				}
				// The refresh indicator is released 300 ms later whether or not the page has
				// arrived.
				setRefreshStatus(false);
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				// The pull-down test uses the same choice of view as the load-more test above.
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

	private void setRefreshStatus(boolean refreshing) {
		// The status is set now, and refreshComplete runs after a fixed 300 ms delay, not when
		// data arrives.
		refreshLayout.setRefreshStatu(refreshing);
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.refreshComplete();
			}
		}, 300L);
	}

	final void showData(List<UserGirlBean> beautyBeanList, boolean isSuccess) {
		// onDestroy nulls the adapter, so results that arrive after destruction are dropped here.
		if (adapter != null) {
			progressBar.setVisibility(View.GONE);
			// The list is handed to the adapter before the success check, so a failed load still
			// sets whatever list it brought.
			adapter.setData(beautyBeanList);
			if(isSuccess) {
				noNetworkLayout.setVisibility(View.GONE);
				// For an empty successful load, the message depends on the list: on the user's own
				// list it depends on whether the role is the default one, and on someone else's
				// list a fixed text is shown.
				if(beautyBeanList.size() <= 0) {
					noDataLayout.setVisibility(View.VISIBLE);
					if(AccountManager.getInstance().getAccountInfo().getUid().equals(uid)) {
						String tag = AccountManager.getInstance().isRoleDefault() ? getString(R.string.str_fans_nodata_tag) : getString(R.string.title_beauty_fans_nodata);
						((TextView) noDataLayout.findViewById(R.id.tv_nodata_tag)).setText(tag);
					} else {
						((TextView) noDataLayout.findViewById(R.id.tv_nodata_tag)).setText(getString(R.string.title_fans_nodata));
					}
				} else {
					noDataLayout.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure only the no-network layout is shown; the no-data layout is left as it
				// was.
				noNetworkLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(FansEvent event) {
		// Acts only on the user's own list, and ignores status 2, the value finish posts.
		if(AccountManager.getInstance().getAccountInfo().getUid().equals(uid) && event.status != 2) {
			recyclerView.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// The tip bar is inflated only once; the lookup keeps repeated events from adding
			// duplicates.
			if(headerView.findViewById(R.id.tv_tip_bar) == null) {
				View headLayout = LayoutInflater.from(this).inflate(R.layout.layout_common_tip_bar, null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				headLayout.setLayoutParams(layoutParams);
				((TextView)headLayout.findViewById(R.id.tv_tip_bar)).setText(R.string.str_newfans_tips);
				headerView.addView(headLayout);
			}
			headerView.attachTo(recyclerView, true);
			headerView.setVisibility(View.VISIBLE);
			// Padding is cleared once the header is attached.
			recyclerView.setPadding(0,0,0,0);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// status 2 marks this page being closed
		FansEvent event = new FansEvent();
		event.status = 2;
		// The handler above ignores status 2, so this page doesn't react to its own closing event.
		sfApplication.postEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is destroyed, then both fields are nulled, which the null checks in showData
		// and the paging callbacks rely on.
		adapter.destroy();
		adapter = null;
		presenter = null;
	}

}
