/*
 * Shows a pull-to-refresh, load-more list of videos and decides which item plays. onCreateView
 * builds the view tree once and reuses it. On every call it recomputes the header offsets, resets
 * the list's load state and starts a new presenter, whose callback fills the adapter. Listener and
 * runnable helpers receive this fragment and call its package-visible methods, such as loadMore,
 * findCenterItemPosition and updateHeaderLayout. A single static player manager lets the static
 * pauseAt and stopPlayback reach playback without an instance, and every use checks it for null.
 */
package com.zenvidor.hongyan.android.function.recommend.video;

import android.app.Activity;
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
import com.zenvidor.hongyan.android.function.recommend.video.adapter.VideoListAdapter;
import com.zenvidor.hongyan.android.function.recommend.video.request.VideoListPresenter;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.RequestUtils;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;

public class VideoFragment extends BaseFragment {

    /**
     * Static, so it is shared across instances and replaced whenever a fresh view tree is built;
     * after onDestroy sets it to null, startPlayback and the static helpers do nothing until a
     * view is built again.
     */
    private static VideoPlayerManager videoController;

    private View rootView;
    private Activity activity;

    CustomPtrFrameLayout refreshLayout;
    LoadMoreRecyclerView recyclerView;
    LinearLayout networkTipView;
    ProgressBar loadingBar;

    private LinearLayoutManager layoutManager;
    VideoListAdapter adapter;
    VideoListPresenter loader;

    int actionBarHeight;
    private int halfScreenHeight;
    private int msgBroadcastHeight;
    private int notNetworkTipHeight;
    private RecyclerViewHeader header;
    int listOffset;
    View headerView;
    View footerView;

    private boolean pausedByStop = true;
    private boolean resumed = true;
    /**
     * resumeFragment reads and clears this flag, so a pending refresh is posted at most once per
     * resume.
     */
    private boolean pendingRefresh = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        computeHalfScreenHeight();
    }

    /**
     * Takes half the screen height left after the bottom tab bar and the title bar, using integer
     * division, e.g. (1920 - 150 - 144) / 2 = 813; findCenterItemPosition measures item centres
     * against it. It needs the activity's resources, so onAttach runs it before any view exists.
     */
    private void computeHalfScreenHeight() {
        halfScreenHeight = (DensityUtils.screenHeight - activity.getResources().
                getDimensionPixelSize(R.dimen.bottom_tab_height)
                - activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height)) / 2;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no activity reference after detach; onAttach sets it again
        // before the next view build uses it.
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, adapter, layout manager and player manager are built only on the first
        // call; later calls reuse the cached rootView along with its scroll and adapter state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video, null);
            refreshLayout = (CustomPtrFrameLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            initRefreshHandler();
            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recylerView);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new VideoListAdapter();
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
            recyclerView.setOuterScrollListener(scrollListener);

            videoController = new VideoPlayerManager(recyclerView);

            loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
            networkTipView = (LinearLayout) rootView.findViewById(R.id.network_tip);
        }
        // A cached rootView may still be attached to the container from an earlier call, and
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        notNetworkTipHeight = getResources().getDimensionPixelSize(R.dimen.not_network_tip_height);
        msgBroadcastHeight = getResources().getDimensionPixelSize(R.dimen.msg_broadcast_height);

        header = (RecyclerViewHeader)rootView.findViewById(R.id.header);
        updateHeaderLayout();
        recyclerView.prepareLoad();
        recyclerView.setOnUpDownScrollListener(new UpDownScrollListener(this));
        // Runs on every call, so a new presenter is created and started each time the view is
        // requested, even when the cached view is reused.
        initLoader();
        return rootView;
    }

    private void initRefreshHandler() {
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
    }

    private RecyclerView.OnScrollListener scrollListener = new OuterScrollListener(this);

    private void initLoader() {
        VideoListCallback callback = new VideoListCallback(this, adapter, null);
        loader = new VideoListPresenter(getActivity(),callback);
        loader.start();
    }

    private void setRefreshing(boolean refreshing) {
        refreshLayout.getCustomPtrHeader().setRefreshStatu(refreshing);
        refreshLayout.postDelayed(new RefreshRunnable(this), 300);
    }

    @Override
    public void releaseFragment() {
        super.releaseFragment();
        // The whole reset is skipped while a load is in flight, so a release never starts a
        // second, overlapping request.
        if (!loader.isLoading()) {
            // Translations are reset so the header, the tip and the footer sit at rest when the
            // list jumps back to position 0; the tip is reset only together with the header.
            if (headerView != null) {
                headerView.setTranslationY(0);
                networkTipView.setTranslationY(0);
            }
            if (footerView != null) {
                footerView.setTranslationY(0);
            }
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
            loader.start();
        }
    }

    final void loadMore() {
        // Nothing happens when the presenter reports no further pages; otherwise the adapter's
        // footer state is set before the next page is requested.
        if (loader.hasMore()) {
            adapter.setFooterState(1);
            loader.loadNextPage();
        }
    }

    /**
     * Returns 0 while the top of the first item is visible. When the last position is on screen,
     * it returns adapter.getItemCount() - 2. Otherwise it returns the visible item whose centre is nearest
     * halfScreenHeight, or -1 if no child view exists.
     */
    final int findCenterItemPosition() {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        int youngestItem = -1;
        int yongestDistance = Integer.MAX_VALUE;

        if (firstItem == 0) {
            // This view contains the first list item
            View view = recyclerView.getChildAt(0);
            if (view != null && view.getTop() >= 0) { // top of the first item is visible
                return 0;
            }
        }
        if (lastItem == adapter.getItemCount() - 1) {
            // This view contains the last list item
            return adapter.getItemCount() - 2;
        }
        // Example: first 3, last 5, half height 813 and child centres at 200, 700 and 1200 give
        // distances 613, 113 and 387, so 4 is returned. childIndex assumes the list's children run
        // in adapter order starting at firstItem.
        for (int i = firstItem; i <= lastItem; i++) {
            int childIndex = i - firstItem;
            View view = recyclerView.getChildAt(childIndex);
            if (view != null) {
                int distance = Math.abs(halfScreenHeight - (view.getTop() + view.getHeight() / 2));
                if (distance < yongestDistance) {
                    yongestDistance = distance;
                    youngestItem = i;
                }
            }
        }
        return youngestItem;
    }

    final void updateHeaderLayout() {
        // Example: action bar 144, tip visible at 90 and footer absent give a top margin of 234, a
        // bottom margin of -234 and a header height of 234.
        int networkTipOffset = networkTipView.getVisibility() == View.VISIBLE ? notNetworkTipHeight : 0;
        int footerOffset = footerView != null && footerView.getVisibility() == View.VISIBLE ? msgBroadcastHeight : 0;
        // 修改刷新View的topMargin和bottomMargin
        ViewGroup.LayoutParams lp1 = refreshLayout.getCustomPtrHeader().getLayoutParams();
        // Building from plain LayoutParams copies only the width and height, so the margins start
        // at zero and never accumulate across repeated calls.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(lp1);
        mlp.bottomMargin = -actionBarHeight - networkTipOffset - footerOffset;
        mlp.topMargin = actionBarHeight + networkTipOffset + footerOffset;
        refreshLayout.getCustomPtrHeader().setLayoutParams(mlp);
        // 修改layout中header的高度
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = networkTipOffset + actionBarHeight + footerOffset;
        header.setLayoutParams(lp);
        header.attachTo(recyclerView,true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoController != null) {
            videoController.pausePlayback();
        }
        pausedByStop = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoController = null;
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();
        startPlayback(-1);
        resumed = true;
        if (pendingRefresh) {
            pendingRefresh = false;
            // Posting to the view's queue makes the refresh run after the current resume work has
            // finished.
            getView().post(new ResumeRefreshRunnable(this));
        }
    }

    public void startPlayback(int timeInSec) {
        // Playback starts only when a player manager exists and the network is connected;
        // otherwise the call is ignored.
        if (videoController != null && RequestUtils.isNetworkConnected(getActivity())) {
            // -1 means resume without seeking; any other value is passed on as a position in
            // seconds.
            if (timeInSec == -1) {
                videoController.startPlayback();
            } else {
                videoController.startPlayback(timeInSec);
            }
        }
    }

    @Override
    public void pauseFragment() {
        if (videoController != null) {
            videoController.pausePlayback();
        }
        resumed = false;
    }

    /**
     * Static, so callers without a fragment reference can pause the shared player at a given
     * second.
     */
    public static void pauseAt(int timeInSec) {
        if (videoController != null) {
            videoController.pauseAt(timeInSec);
        }
    }

    public static void stopPlayback() {
        if (videoController != null) {
            videoController.stopPlayback();
        }
    }
}
