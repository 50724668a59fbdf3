/*
 * Hosts three child tabs in a pull-to-refresh layout: two WeekRankingFragment tabs with
 * if_this_week extras 1 and 0, and a RuleDescFragment tab. A pull is allowed unless the selected
 * child, when Toggleable, refuses it, and it asks that child to refresh unless
 * StarBeautyStateManager is already refreshing. The pull ends 300 ms after the manager reports a
 * status change. Header and content are offset below the title bar, a shown network tip and the
 * parent's visible broadcast bar, and updates made while paused are replayed on resume.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.zenvidor.hongyan.android.function.common.Toggleable;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.RuleDescFragment;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyStateManager;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.WeekRankingFragment;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;

import java.util.ArrayList;
import java.util.List;

public class StarBeautyFragment extends BaseFragment implements Toggleable{
	CustomPtrFrameLayout ptrLayout;
	private LinearLayout networkTipLayout;
	MyFragmentTabHost tabHost;
	private LayoutInflater inflater;
	List<NavigationTarget> tabs;
	/**
	 * Index into tabs of the selected tab; it is reset to 0 in initTabHost and updated by
	 * StarBeautyTabClickListener.
	 */
	int currentTab;

	/**
	 * Broadcast bar handed in by the parent through setTopView; while it is null or not visible it
	 * adds no offset.
	 */
	private View topView;
	private int titleBarHeight, notNetworkTipHeight, msgBroadcastHeight;
	private RecyclerViewHeader headerView;
	ImageView advertImage;
	private View contentLayout;

	/**
	 * Starts true so updates made before any pause apply at once, while pendingRefresh records a
	 * margin update skipped while paused.
	 */
	private boolean resumed = true;
	private boolean pendingRefresh = false;

	/**
	 * Needs a non-null view, as its visibility is read at once. Margins are reapplied only when
	 * the bar is visible, so a hidden bar leaves them as they were.
	 */
	public void setTopView(View topView) {
		this.topView = topView;
		if(topView.getVisibility()==View.VISIBLE){
			updateContentMargins();
		}
	}
	/**
	 * Updates or defers the content margins, then always moves the network tip below the title bar
	 * plus the broadcast bar if visible. For example, a 48 px title bar and a visible 30 px bar
	 * give a tip margin of 78 px.
	 */
	public void updateNetworkTipMargin() {

		if (resumed) {
			updateContentMargins();
		} else {
			pendingRefresh = true;
		}
		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) networkTipLayout.getLayoutParams();
		contentLayoutParams.topMargin = titleBarHeight+ (topView != null && topView.getVisibility()==View.VISIBLE ? msgBroadcastHeight : 0);
		networkTipLayout.setLayoutParams(contentLayoutParams);
	}
	// Shifts the pull-to-refresh header and the content below the title bar, network tip and broadcast bar
	final void updateContentMargins() {
		// The title bar always counts, while the tip and the bar count only while visible; for
		// example, title 48, tip 32 and a hidden bar give an offset of 80.
		final int notNetworkHeight = networkTipLayout.getVisibility() == View.VISIBLE ? notNetworkTipHeight : 0;
		final int topHeight = topView == null || topView.getVisibility()!=View.VISIBLE ? 0 : msgBroadcastHeight;

		ViewGroup.MarginLayoutParams headerLayoutParams = new ViewGroup.MarginLayoutParams(ptrLayout.getCustomPtrHeader().getLayoutParams());
		// The header's negative bottom margin equals its top margin, so pushing it down by 80 does
		// not add 80 to the space it takes.
		headerLayoutParams.bottomMargin = -titleBarHeight - notNetworkHeight - topHeight;
		headerLayoutParams.topMargin = notNetworkHeight + titleBarHeight + topHeight;
		ptrLayout.getCustomPtrHeader().setLayoutParams(headerLayoutParams);

		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
		contentLayoutParams.topMargin = headerLayoutParams.topMargin;
		contentLayout.setLayoutParams(contentLayoutParams);
	}

	@Override
	public void pauseFragment() {
		super.pauseFragment();
		resumed = false;
	}

	@Override
	public void resumeFragment() {
		super.resumeFragment();
		resumed = true;
		if (pendingRefresh) {
			pendingRefresh = false;
			// Posting runs the queued update once, after the current work on the view's thread,
			// however many changes were made while paused.
			getView().post(new StarBeautyLayoutRunnable(this));
		}
	}

	@Override
	public void releaseFragment(){
		super.releaseFragment();
		// The tab click listeners call releaseFragment on a reselected tab; here it starts an
		// automatic pull-to-refresh unless the rules tab at index 2 is current.
		if(currentTab!=2){
			ptrLayout.autoRefresh();
		}
	}
	@Override
	protected String getTitle() {
		return super.getTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_star_girl, null);
		initViews(contentView);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Refresh status changes go to refreshWithStatus and data-ready events fill advertImage,
		// and a new pair is registered each time a view is created.
		StarBeautyStateManager.getInstance().addListener(new StarBeautyRefreshListener(this));
		StarBeautyManager.getInstance().addCallback(new StarBeautyAdvertListener(this));
	}

	/**
	 * Order matters: views and dimension sizes are read before updateContentMargins, and tabs are
	 * built before initTabHost reads them.
	 */
	private void initViews(View root){
		ptrLayout = (CustomPtrFrameLayout) root.findViewById(R.id.swipeRefreshLayout);
		networkTipLayout = (LinearLayout) root.findViewById(R.id.network_tip);
		advertImage = (ImageView) root.findViewById(R.id.iv_advert);
		contentLayout = root.findViewById(R.id.content_layout);

		titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
		notNetworkTipHeight = getResources().getDimensionPixelSize(R.dimen.not_network_tip_height);
		msgBroadcastHeight = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height);
		headerView = (RecyclerViewHeader) root.findViewById(R.id.header);
		// topView is still null here, so only the title bar and a visible network tip are counted.
		updateContentMargins();

		ptrLayout.disableWhenHorizontalMove(true);
		setupPtrHandler();
		initTabs();
		initTabHost(root);
	}

	private void setupPtrHandler() {
		ptrLayout.setPtrHandler(new StarBeautyPtrHandler(this));
	}

	/**
	 * Passes the status to the layout and, whatever it is, schedules refreshComplete 300 ms later
	 * through StarBeautyPtrRefreshRunnable.
	 */
	void refreshWithStatus(boolean enabled) {
		ptrLayout.setRefreshStatu(enabled);
		ptrLayout.postDelayed(new StarBeautyPtrRefreshRunnable(this), 300);
	}
	private void initTabHost(View rootView){
		inflater = LayoutInflater.from(getActivity());
		tabHost = (MyFragmentTabHost)rootView.findViewById(R.id.tabhost);
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		tabHost.setOnTabChangedListener(new StarBeautyTabChangeListener(this));
		currentTab = 0;
		int tabSize = tabs.size();
		for (int i = 0; i < tabSize; i++) {
			final NavigationTarget tabFragmentClass = tabs.get(i);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabFragmentClass.getName()).setIndicator(createTabIndicator(i));
			tabHost.addTab(
					tabSpec,
					tabFragmentClass.getTargetClass(),
					tabFragmentClass.getExtras());
			setTabClickListener(i);
		}
		tabHost.getTabWidget().setDividerDrawable(null);
	}
	/**
	 * Index order here fixes tab order, and index 2, the rules tab, is the one releaseFragment
	 * skips.
	 */
	private void initTabs(){
		tabs = new ArrayList<>();
		Bundle bundle = new Bundle();
		bundle.putInt("if_this_week",1);
		tabs.add(new NavigationTarget(getResources().getString(R.string.girlstargthisweek), WeekRankingFragment.class, bundle));

		Bundle bundle1 = new Bundle();
		bundle1.putInt("if_this_week",0);
		tabs.add(new NavigationTarget(getResources().getString(R.string.girlstarglastweek), WeekRankingFragment.class, bundle1));

		tabs.add(new NavigationTarget(getResources().getString(R.string.ruledesc), RuleDescFragment.class));
	}
	/**
	 * Resumes the child whose tag matches the selected tab and pauses every other existing child,
	 * skipping tabs whose fragments are not yet created.
	 */
	void onTabSelected(String tabTag){
		for (int i = 0; i < tabs.size(); i++) {
			final NavigationTarget tabFragment = tabs.get(i);
			BaseFragment tabFragmentInstance = (BaseFragment) getChildFragmentManager()
					.findFragmentByTag(tabFragment.getName());
			if (tabFragmentInstance == null) {
				continue;
			}
			if (tabFragment.getName().equals(tabTag)) {
				tabFragmentInstance.resumeFragment();
			} else {
				tabFragmentInstance.pauseFragment();
			}
		}
	}
	private View createTabIndicator(int tabIndex) {
		View view = inflater.inflate(R.layout.tab_item_weekranking, null);
		TextView tvText = (TextView) view.findViewById(R.id.textview);

		String text = tabs.get(tabIndex).getName();
		tvText.setText(text);

		return view;
	}
	private void setTabClickListener(final int tabIndex) {
		TabWidget tabWidget = tabHost.getTabWidget();
		View view = tabWidget.getChildAt(tabIndex);
		view.setOnClickListener(new StarBeautyTabClickListener(this, tabIndex));

	}

	void refreshCurrentFragment(){
		// Does nothing while StarBeautyStateManager is already refreshing, or when the current
		// tab's fragment is missing or not StarBeautyRefreshable.
		if (!StarBeautyStateManager.getInstance().isRefreshing()) {
			Fragment selectFragment = getChildFragmentManager().findFragmentByTag(tabs.get(currentTab).getName());
			if(selectFragment instanceof StarBeautyStateManager.StarBeautyRefreshable){
				((StarBeautyStateManager.StarBeautyRefreshable)selectFragment).refresh();
			}
		}
	}

	@Override
	public boolean isEnabled() {
		// Decides whether a pull may start: true before the tab host exists or when the current
		// child is absent or not Toggleable, otherwise the child's own answer.
		if(tabHost==null){
			return true;
		}
		Fragment selectFragment = getChildFragmentManager().findFragmentByTag(tabs.get(currentTab).getName());
		if(selectFragment!=null&&selectFragment instanceof Toggleable){
			return ((Toggleable)selectFragment).isEnabled();
		}
		return true;
	}

	public void setNetworkConnected(boolean connected) {
		// Only toggles the tip's visibility and updates or defers the content margins; the tip's
		// own top margin is set by updateNetworkTipMargin.
		networkTipLayout.setVisibility(connected? View.GONE: View.VISIBLE);
		if (resumed) {
			updateContentMargins();
		} else {
			pendingRefresh = true;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
