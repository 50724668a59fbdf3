/*
 * Hosts a pull-to-refresh, load-more list of girl cards beneath a title bar, an optional network
 * tip and an optional broadcast bar, which slide with scrolling. The root view is built once and
 * reused; each onCreateView recomputes the header spacing and starts a new TabGirlRequest, whose
 * GirlDataCallback fills the adapter. A BeautyPropertyPoller made on attach runs while the tab is
 * shown and the network is up, and stops on pause, stop, detach and network loss. visible and
 * pendingRefresh hold back layout work while the tab is hidden until resumeFragment.
 */
package com.zenvidor.hongyan.android.function.recommend.girl;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.function.common.BeautyPropertyPoller;
import com.zenvidor.hongyan.android.function.recommend.girl.adapter.GirlAdapter;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.TabGirlBean;
import com.zenvidor.hongyan.android.function.recommend.girl.request.TabGirlRequest;
import com.zenvidor.hongyan.android.storage.AudioPlayManager;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;

public class GirlFragment extends BaseFragment {
    private View rootView;

    /**
     * Package-visible so GirlDataCallback, ScrollListener, RefreshHandler and the other helper
     * classes can read and write them directly.
     */
    CustomPtrFrameLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    GirlAdapter adapter;
    ProgressBar loadingBar;
    TabGirlRequest dataLoader;
    TabGirlBean tabBean;
    LinearLayout networkTip;
    View topView, bottomView;

    /**
     * Pixel height read in onCreateView; ScrollListener also uses it as the limit of how far the
     * bars slide up.
     */
    int titleBarHeight;
    private int networkTipHeight;
    private int broadcastHeight;
    private RecyclerViewHeader header;
    private BeautyPropertyPoller overlayController;
    /**
     * True while the tab is shown; resumeFragment and pauseFragment set it, and it starts true so
     * the first load may start polling.
     */
    boolean visible = true;
    /**
     * Set when a layout change arrives while hidden; resumeFragment clears it and posts
     * LoadRunnable.
     */
    private boolean pendingRefresh = false;

    /**
     * 10 dp converted to pixels in onCreateView; SpacingDecoration adds it above items.
     */
    private int itemSpacing = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTopView(View v) {
        topView = v;
    }

    public void setBottomView(View v) {
        bottomView = v;
        // Only a visible bar adds height. updateHeaderLayout reads networkTip, refreshLayout and
        // header, so onCreateView must have run first.
        if (bottomView.getVisibility() == View.VISIBLE) {
            updateHeaderLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemSpacing = DensityUtils.dpToPx(10.0F);

        // The views and adapter are created only once and then reused; onDetach clears rootView to
        // force a full rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_girl_content, null);
            refreshLayout = (CustomPtrFrameLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            refreshLayout.disableWhenHorizontalMove(true);
            setupRefresh();
            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recylerView);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingDecoration());
            adapter = new GirlAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setPagerLockListener(new ViewPagerTouchListener(this));
            recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
            networkTip = (LinearLayout) rootView.findViewById(R.id.network_tip);

        }

        // A reused rootView may still sit in its old container; a view that already has a parent
        // cannot be added to a new one.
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
        recyclerView.setOnUpDownScrollListener(new ScrollListener(this));
        // A new request on each call, so coming back to the view reloads page 0.
        loadTabData();

        return rootView;
    }

    private void setupRefresh() {
        refreshLayout.setPtrHandler(new RefreshHandler(this));
    }

    void refreshWithDelay(boolean success) {
        refreshLayout.setRefreshStatu(success);
        refreshLayout.postDelayed(new RefreshRunnable(this), 300);
    }

    private void loadTabData() {
        // Replaces any earlier loader.
        dataLoader = new TabGirlRequest(new GirlDataCallback(this));
        dataLoader.refresh();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        overlayController = new BeautyPropertyPoller(activity);
        overlayController.setIdProvider(new VisibleGirlUidProvider(this));
        overlayController.setCallback(new BeautyPropertyCallback(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null adapter is what GirlDataCallback checks to drop results that arrive after detach.
        adapter.release();
        adapter = null;
        rootView = null;
        hideOverlay();
    }

    /**
     * startNow goes straight to startPolling: callers pass true on resume and after a load, and
     * false after scrolling ends and on network recovery.
     */
    final void setOverlayVisible(boolean startNow) {
        if (overlayController != null) {
            overlayController.startPolling(startNow);
        }
    }

    private void hideOverlay() {
        if (overlayController != null) {
            overlayController.stopPolling();
        }
    }

    final void loadMore() {
        // When no pages remain nothing happens, so repeated load-more events do nothing.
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
        // Example: a title of 48 px and a visible broadcast of 40 px give a top margin of 88; with
        // the broadcast bar hidden it is 48.
        networkTipLP.topMargin = bottomView != null && bottomView.getVisibility() == View.VISIBLE
                ? titleBarHeight + broadcastHeight : titleBarHeight;
        networkTip.setLayoutParams(networkTipLP);
    }

    final void updateHeaderLayout() {
        // Hidden bars count as 0. Example: title 48, tip 36 visible, broadcast hidden gives 84.
        // The refresh header moves down 84 with a bottom margin of -84, and the list's spacer
        // header is 84 tall, so the first item starts below the bars.
        int networkTipHeight = networkTip.getVisibility() == View.VISIBLE ? this.networkTipHeight : 0;
        int broadcastHeight = bottomView != null && bottomView.getVisibility() == View.VISIBLE ? this.broadcastHeight : 0;

        ViewGroup.LayoutParams headerLP = refreshLayout.getCustomPtrHeader().getLayoutParams();
        // Built from the plain LayoutParams, which keeps width and height; both margins are then
        // set fresh.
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
        // The tip shows only while offline.
        networkTip.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);
        if (visible) {
            updateHeaderLayout();
        } else {
            pendingRefresh = true;
        }

        // Losing the network stops polling; getting it back restarts polling only if the tab is
        // shown.
        if (!networkAvailable) {
            hideOverlay();
        } else if (visible) {
            setOverlayVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            setOverlayVisible(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling and audio even while visible stays true; onResume starts polling again.
        hideOverlay();
        AudioPlayManager.getInstance().stop();
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();
        visible = true;

        if (pendingRefresh) {
            pendingRefresh = false;
            // getView() must be non-null here, so the view has to exist when the tab resumes.
            getView().post(new LoadRunnable(this));
        }
        // Reload when the last load is at least two minutes old
        if (lastLoadTime != -1 && System.currentTimeMillis() - lastLoadTime >= 2 * 60 * 1000) {
            // lastLoadTime stays -1 until a load succeeds, so a failing first load never triggers
            // this. Example: resuming 130000 ms after the last load is past 120000 and reloads;
            // releaseFragment does nothing if a request is still running.
            releaseFragment();
        } else {
            // Data is fresh enough, so polling restarts at once.
            setOverlayVisible(true);
        }
    }

    @Override
    public void pauseFragment() {
        super.pauseFragment();
        // Later callbacks then skip layout and polling work until resumeFragment.
        visible = false;
        hideOverlay();
        AudioPlayManager.getInstance().stop();
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The banner item, if present, gets no top spacing
            int first = tabBean != null && tabBean.isHasBanner() ? 1 : 0;
            // Example: with a banner, positions 0 and 1 get no gap and 2 onward get itemSpacing;
            // without a banner only position 0 is skipped.
            if (parent.getChildAdapterPosition(view) > first) {
                outRect.top = itemSpacing;
            }
        }
    }

    /**
     * GirlDataCallback sets it on each successful page.
     */
    long lastLoadTime = -1;
}
