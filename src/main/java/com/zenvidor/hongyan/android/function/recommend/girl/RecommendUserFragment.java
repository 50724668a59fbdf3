/*
 * Shows recommended users in a two-column staggered grid, with pull-to-refresh and load-more,
 * beneath a title bar, an optional network tip and an optional broadcast bar. The root view is
 * built once and reused; each onCreateView recomputes the header spacing and starts a new
 * TabUserRequest whose TabDataCallback receives the results. It does no polling or audio control,
 * and pausing only clears visible. visible and pendingRefresh hold back layout changes made while
 * hidden until resumeFragment.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.RecommendUserAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabUserBean;
import com.zenvidor.hongyan.android.function.recommend.girl.request.TabUserRequest;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;

public class RecommendUserFragment extends BaseFragment {
    private View rootView;

    /**
     * Package-visible so the helper classes in this package can use them directly.
     */
    CustomPtrFrameLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    RecommendUserAdapter adapter;
    ProgressBar loadingBar;
    TabUserRequest dataLoader;
    TabUserBean tabBean;
    LinearLayout networkTip;
    View topView, bottomView;

    int titleBarHeight;
    private int networkTipHeight;
    private int broadcastHeight;
    RecyclerViewHeader header;
    /**
     * True while the tab is shown; it starts true so layout runs on the first view creation.
     */
    private boolean visible = true;
    private boolean pendingRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTopView(View v) {
        topView = v;
    }

    public void setBottomView(View v) {
        bottomView = v;
        // Only a visible bar adds height; onCreateView must already have built networkTip,
        // refreshLayout and header.
        if (bottomView.getVisibility() == View.VISIBLE) {
            updateHeaderLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The views and adapter are created once; onDetach clears rootView to force a rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_girl_content, null);
            refreshLayout = (CustomPtrFrameLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.disableWhenHorizontalMove(true);
            setupRefresh();

            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recylerView);
            // Two vertical columns; in a staggered grid, items of different heights pack without
            // gaps between rows.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RecommendUserAdapter();
            recyclerView.setAdapter(adapter);

            adapter.setPagerLockListener(new PagerLockListener(this));
            recyclerView.setOnLoadMoreListener(new RecommendUserLoadMoreListener(this));
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
            networkTip = (LinearLayout) rootView.findViewById(R.id.network_tip);

        }

        // A reused rootView may still sit in its old container, and a view with a parent cannot be
        // added elsewhere.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Re-read on every call, before updateHeaderLayout uses them.
        titleBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        networkTipHeight = getResources().getDimensionPixelSize(R.dimen.not_network_tip_height);
        broadcastHeight = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height);
        header = (RecyclerViewHeader) rootView.findViewById(R.id.header);
        updateHeaderLayout();

        recyclerView.prepareLoad();
        recyclerView.setOnUpDownScrollListener(new HeaderScrollListener(this));
        // A new request on each call, so the view reloads page 0 whenever it is created.
        loadTabData();

        return rootView;
    }

    private void setupRefresh() {
        refreshLayout.setPtrHandler(new PullRefreshHandler(this));
    }

    /**
     * The result is shown first, and the header is closed 300 ms later by RecommendUserRefreshRunnable.
     */
    void refreshWithDelay(boolean success) {
        refreshLayout.setRefreshStatu(success);
        refreshLayout.postDelayed(new RecommendUserRefreshRunnable(this), 300);
    }

    private void loadTabData() {
        // Replaces any earlier loader.
        dataLoader = new TabUserRequest(new TabDataCallback(this));
        dataLoader.refresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter is released before the reference is cleared; clearing rootView makes the
        // next onCreateView inflate new views and a new adapter.
        adapter.release();
        adapter = null;
        rootView = null;
    }

    final void loadMore() {
        // Footer state 1 is shown before the next page is requested; with no pages left the call
        // does nothing.
        if (dataLoader.hasMore()) {
            adapter.setFooterState(1);
            dataLoader.loadMore();
        }
    }

    @Override
    public void releaseFragment() {
        super.releaseFragment();

        // Skipped while a request is running. Otherwise the bars slide back to rest, the list
        // jumps to the top, the header shows refreshing and page 0 is requested.
        if (!dataLoader.isRunning()) {
            if (topView != null) {
                topView.setTranslationY(0);
                networkTip.setTranslationY(0);
            }
            if (bottomView != null) {
                bottomView.setTranslationY(0);
            }
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
            dataLoader.refresh();
        }
    }

    public void updateLayout() {
        if (visible) {
            updateHeaderLayout();
        } else {
            pendingRefresh = true;
        }

        ViewGroup.MarginLayoutParams networkTipLP = (ViewGroup.MarginLayoutParams) networkTip.getLayoutParams();
        // Example: a title of 48 px and a visible broadcast of 40 px put the tip at 88; with the
        // broadcast hidden, at 48.
        networkTipLP.topMargin = bottomView != null && bottomView.getVisibility() == View.VISIBLE
                ? titleBarHeight + broadcastHeight : titleBarHeight;
        networkTip.setLayoutParams(networkTipLP);
    }

    final void updateHeaderLayout() {
        // Hidden bars count as 0. Example: title 48, tip hidden, broadcast 40 visible gives 88.
        // The refresh header moves down 88 with a bottom margin of -88, and the list's spacer
        // header is 88 tall.
        int networkTipHeight = networkTip.getVisibility() == View.VISIBLE ? this.networkTipHeight : 0;
        int broadcastHeight = bottomView != null && bottomView.getVisibility() == View.VISIBLE ? this.broadcastHeight : 0;
        ViewGroup.LayoutParams headerLP = refreshLayout.getCustomPtrHeader().getLayoutParams();
        // Built from the plain LayoutParams, keeping width and height, before both margins are
        // set.
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(headerLP);
        marginLayoutParams.bottomMargin = -titleBarHeight - networkTipHeight - broadcastHeight;
        marginLayoutParams.topMargin = titleBarHeight + networkTipHeight + broadcastHeight;
        refreshLayout.getCustomPtrHeader().setLayoutParams(marginLayoutParams);

        ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
        headerLayoutParams.height = networkTipHeight + titleBarHeight + broadcastHeight;
        header.setLayoutParams(headerLayoutParams);
        header.attachTo(recyclerView, true);
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        // The tip shows only while offline; if hidden, the header change is deferred to
        // resumeFragment.
        networkTip.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);
        if (visible) {
            updateHeaderLayout();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();
        visible = true;
        if (pendingRefresh) {
            pendingRefresh = false;
            // getView() must be non-null, so the view has to exist when the tab resumes.
            getView().post(new PendingLayoutRunnable(this));
        }
        // Reload when the last load is at least two minutes old
        if (lastLoadTime != -1 && System.currentTimeMillis() - lastLoadTime >= 2 * 60 * 1000) {
            // Needs lastLoadTime set; at -1 nothing reloads. Example: resuming 130000 ms after the
            // last load passes 120000 and reloads, unless a request is already running.
            releaseFragment();
        }
    }

    @Override
    public void pauseFragment() {
        super.pauseFragment();
        // Only marks the tab hidden; any request already running continues.
        visible = false;
    }

    /**
     * Package-visible and not set in this class; it stays -1, and the two-minute reload stays off,
     * until other code in the package stores a load time.
     */
    long lastLoadTime = -1;

}
