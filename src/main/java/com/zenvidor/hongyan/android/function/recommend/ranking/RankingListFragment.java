/*
 * Shows a list in which rows below adapter.getGirlCount() come before the remaining rows, with a
 * girl tab and a user tab above them. Tapping the user tab jumps to the first row after the girl
 * rows. On every scroll or pull, the user tab is slid by computeTranslation so it rides on that
 * first later row, kept between bounds that RankingLayoutChangeListener sets. Data comes from the
 * shared RankingLoader, through RankingDataCallback, to onDataLoaded. The fragment then shows the
 * content or the error layout and ends any pull-to-refresh after a short delay.
 */
package com.zenvidor.hongyan.android.function.recommend.ranking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.GirlBean;
import com.zenvidor.hongyan.android.function.recommend.ranking.adapter.GirlUserRankingAdapter;
import com.zenvidor.hongyan.android.function.recommend.ranking.loader.RankingLoader;
import com.zenvidor.hongyan.android.function.recommend.video.bean.UserBean;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.CustomPtrHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class RankingListFragment extends BaseFragment implements View.OnClickListener {

	ListView listView;
	//两个横栏
	private View girlRankingTab;
	View userRankingTab;
	//三种view
	private ProgressBar loadingBar;
	private LinearLayout networkTipLayout;
	private View errorLayout;
	private RelativeLayout noNetworkLayout;
	//刷新控制器
	CustomPtrFrameLayout refreshLayout;
	//内容
	private FrameLayout contentLayout;
	GirlUserRankingAdapter adapter;
	private RankingLoader rankingLoader;
	//主View
	View rootView;
	private Context hostContext;
	//控制逻辑
	int maxTranslationY;
	int minTranslationY;
	int pullOffset;

	/**
	 * One callback object is kept for the fragment's lifetime and handed to each load; onDetach
	 * clears it from the loader.
	 */
	private RankingLoader.RankingCallback dataListener = new RankingDataCallback(this);

	private int broadcastHeight;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.hostContext = activity;
	}

	/**
	 * The loader's callback is cleared on detach, so a load that finishes later does not reach
	 * this fragment's views.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		this.hostContext = null;
		rankingLoader.clearCallback();
		rankingLoader = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is inflated once and reused when the view is created again; it is first
		// removed from any old parent so it can be returned again.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_ranking_2, null);
			initList();
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}

		// The loader is fetched again on each onCreateView because onDetach set it to null.
		this.rankingLoader = RankingLoader.getInstance();
		
		checkNetworkAndLoad();
		
		return rootView;
	}
	
	private void initList() {
		// Views
		bindViews();

		broadcastHeight = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height);

		// The adapter starts with null lists; onDataLoaded fills it.
		adapter = new GirlUserRankingAdapter(hostContext, null, null, listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	private void bindViews() {
		listView = (ListView)rootView.findViewById(R.id.listview);
		girlRankingTab = rootView.findViewById(R.id.pic_girl_ranking);
		userRankingTab = rootView.findViewById(R.id.pic_user_ranking);
        
		loadingBar = (ProgressBar)rootView.findViewById(R.id.loading);
		networkTipLayout = (LinearLayout)rootView.findViewById(R.id.network_tip);
		
		errorLayout = rootView.findViewById(R.id.loading_error_layout);
		noNetworkLayout = (RelativeLayout)errorLayout.findViewById(R.id.rl_no_network_refresh);
		noNetworkLayout.setOnClickListener(this);

		refreshLayout = (CustomPtrFrameLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		contentLayout = (FrameLayout)rootView.findViewById(R.id.content_layout);
		
		CustomPtrHeader header = refreshLayout.getCustomPtrHeader();
		int loadingHeight = getResources().getDimensionPixelSize(R.dimen.loading_bar_height);
		((PtrFrameLayout.LayoutParams)header.getLayoutParams()).height = loadingHeight;
		
		bindPtrHandler();
		header.setOnPositionChangeListener(new RankingHeaderPositionListener(this));

		rootView.addOnLayoutChangeListener(new RankingLayoutChangeListener(this));
		listView.setOnScrollListener(new RankingScrollListener(this));

		girlRankingTab.setOnClickListener(this);
		userRankingTab.setOnClickListener(this);
		
	}
	
	//需要计算每次整个View的滑动距离
	int computeTranslation(int firstVisible, int visibleCount, int offset) {
		// Returns the user tab's translation. Example: with 10 girl rows, first visible 8 and 4
		// visible, row 10 is child index 2; if its top is 300 and the minimum is 79, the result is
		// 379, capped at the maximum less the height of the network tip when that tip shows.
		int girlCount = adapter.getGirlCount();
		int broadcastHeight = 0;
		if(networkTipLayout.getVisibility() == View.VISIBLE) {
			broadcastHeight = networkTipLayout.getHeight();
		}
		int maxTransY = maxTranslationY - broadcastHeight;
		// While all visible rows are girl rows, the tab stays at the bottom.
		if(firstVisible + visibleCount <= girlCount) {
			return maxTransY;
		}
		
		// Once the list has scrolled past every girl row and no pull is active, the tab sticks at
		// the top.
		if(firstVisible >= girlCount && offset == 0) {
			return minTranslationY;
		}
		
		int dragH = 0; 
		// This is the first non-girl row. getChildAt gives null when that row is not on screen,
		// and then only the minimum plus offset is used.
		View view = listView.getChildAt(girlCount - firstVisible);
		if(view != null) {
			dragH = view.getTop();
			// While pulling, a row partly above the top is treated as top 0, so the tab does not
			// go above its resting spot.
			if(offset > 0) {
				dragH = Math.max(0, dragH);
			}
			dragH+=minTranslationY;
		}
		dragH = Math.max(dragH, minTranslationY);
		dragH+=offset;
		return Math.min(dragH, maxTransY);
	}
	
	private void bindPtrHandler() {
		refreshLayout.setPtrHandler(new RankingPtrHandler(this));
	}
	
	private void checkNetworkAndLoad() {
		// The tip only shows connection state; the load is attempted either way.
		if (!RequestUtils.isNetworkConnected(getActivity())) {
			// 显示提示
			networkTipLayout.setVisibility(View.VISIBLE);
		} else {
			networkTipLayout.setVisibility(View.GONE);
		}
		loadRankingData();
	}
	
	/***
	 * 两种栏和重新加载的点击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.pic_girl_ranking) {
			 listView.setSelection(0);
		}
		else if(v.getId() == R.id.pic_user_ranking) {
			// Selecting position girlCount jumps to the first row after the girl rows.
			listView.setSelection(adapter.getGirlCount());
		}
		else if(v.getId() == R.id.rl_no_network_refresh) {
			// A retry hides the error and shows the loading bar; onDataLoaded treats the visible
			// bar as an initial load.
			errorLayout.setVisibility(View.INVISIBLE);
			loadingBar.setVisibility(View.VISIBLE);
			checkNetworkAndLoad();
		}
		
	}
	
	@Override
	public void releaseFragment() {
		super.releaseFragment();
		// A refresh is started only when no load is already running.
		if (!rankingLoader.isLoading()) {
			refreshLayout.autoRefresh();
		}
	}
	//正式开始刷新的开始
	final void loadRankingData() {
		rankingLoader.load(dataListener);
	}
	
	void onDataLoaded(List<GirlBean> girls, List<UserBean> users, boolean fromNetwork) {
		// A visible loading bar marks the first or retry load, which had no pull-to-refresh to
		// end.
		boolean init = (loadingBar.getVisibility() == View.VISIBLE);
		loadingBar.setVisibility(View.INVISIBLE);
		refreshLayout.setEnabled(true);
		if(!init) {
			stopRefreshing(fromNetwork);//刷新停止

		}
		// Either list null or empty shows the error layout; the adapter still gets the lists.
		if(girls == null || girls.size() <= 0 || users == null || users.size() <= 0) {
			errorLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		else {
			contentLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		}
		adapter.setData(girls, users);
	}
	
	private void stopRefreshing(boolean fromNetwork) {
		CustomPtrHeader header = refreshLayout.getCustomPtrHeader();
		header.setRefreshStatu(fromNetwork);
		
		// The 300 ms delay lets the header show the refresh status before refreshComplete closes
		// it.
		refreshLayout.postDelayed(new RankingRefreshTask(this), 300L);
	}
}
