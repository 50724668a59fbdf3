/*
 * Tab screen listing live rooms. onViewCreated wires pull-to-refresh, a load-more RecyclerView
 * with a header, and a LiveListLoader whose callback is given the adapter, then shows the loading
 * frame and starts the first refresh. A LiveInfoPoller made in onAttach polls with ids from
 * LiveVisibleIdProvider and reports to dataListener. Polling starts in resumeFragment or onResume
 * and stops on pause, stop and destroy. The listener objects are built with this fragment.
 */
package com.zenvidor.hongyan.android.function.live;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.common.LoadingFrame;
import com.zenvidor.hongyan.android.function.live.adapter.LiveListAdapter;
import com.zenvidor.hongyan.android.function.live.bean.LiveBean;
import com.zenvidor.hongyan.android.function.live.chatroom.LiveInfoPoller;
import com.zenvidor.hongyan.android.function.live.request.GetLiveSomeInfoRequest;
import com.zenvidor.hongyan.android.view.CustomPtrFrameLayout;
import com.zenvidor.hongyan.android.view.LoadMoreRecyclerView;
import com.zenvidor.hongyan.android.view.RecyclerViewHeader;

import java.util.List;

public class LiveFragment extends BaseFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.tab_live);
    }

    LoadingFrame loadingFrame;
    CustomPtrFrameLayout ptrFrame;
    LoadMoreRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LiveListAdapter adapter;
    LiveListLoader liveLoader;
    List<LiveBean> liveList;

    /**
     * releaseFragment puts its Y back to 0.
     */
    View titleBar;
    ViewStub emptyStub;
    View emptyView;
    /**
     * Action bar height in pixels, used to offset the pull-to-refresh header.
     */
    int headerHeight;

    private boolean loaded = false;
    /**
     * Set by onStop so the next onResume restarts polling exactly once.
     */
    private boolean resumeRefresh = false;
    /**
     * 0 means no refresh recorded; resumeFragment compares it with the clock.
     */
    long lastRefreshTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live, container, false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The poller is built on attach, before any view exists; dataListener is a field
        // initializer, so it is already set when passed below.
        presenter = new LiveInfoPoller(activity);
        presenter.setIdProvider(new LiveVisibleIdProvider(this));
        presenter.setCallback(dataListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);

        headerHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        emptyStub = (ViewStub) view.findViewById(R.id.view_stub_empty);
        loadingFrame = (LoadingFrame) view.findViewById(R.id.loading_frame);
        loadingFrame.setOnRetryListener(new LoadingRetryListener(this));
        ptrFrame = (CustomPtrFrameLayout) view.findViewById(R.id.swipeRefreshLayout);
        ptrFrame.setPtrHandler(new PtrRefreshListener(this));
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recylerView);

        ptrFrame.getCustomPtrHeader().setOnPositionChangeListener(new HeaderOffsetListener(this));
        ViewGroup.LayoutParams lpHeader = ptrFrame.getCustomPtrHeader().getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(lpHeader);
        // The header is pushed down by the action bar height with an equal negative bottom margin,
        // so it appears below the title bar.
        mlp.bottomMargin = -headerHeight;
        mlp.topMargin = headerHeight;
        ptrFrame.getCustomPtrHeader().setLayoutParams(mlp);

        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        // The adapter starts with null data and is also handed to the loader callback below.
        adapter = new LiveListAdapter(getActivity(), null);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        RecyclerViewHeader recyclerViewHeader = (RecyclerViewHeader) view.findViewById(R.id.header);
        recyclerViewHeader.attachTo(recyclerView, true);

        liveLoader = new LiveListLoader(getActivity(), new LiveListCallback(this, adapter, null));
        recyclerView.prepareLoad();
        recyclerView.setOnUpDownScrollListener(new LiveScrollListener(this));
        // The loading frame is shown before the first request; its retry listener and the
        // pull-to-refresh handler are built with this fragment.
        loadingFrame.showLoading();
        liveLoader.refresh();
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();
        // After a minute away, e.g. 61 000 ms since lastRefreshTime, the list is reloaded via
        // releaseFragment instead of starting polling; with lastRefreshTime 0 or under 60 000 ms,
        // polling just starts.
        if ((lastRefreshTime != 0) && (System.currentTimeMillis() - lastRefreshTime >= 60 * 1000)) {
            releaseFragment();
        } else {
            setAutoRefresh(true);
        }
    }

    @Override
    public void pauseFragment() {
        super.pauseFragment();
        stopPresenter();
    }

    private LiveInfoPoller presenter;

    /**
     * Null-checked because the poller only exists after onAttach.
     */
    final void setAutoRefresh(boolean refresh) {
        if (presenter != null) {
            presenter.startPolling(refresh);
        }
    }

    private void stopPresenter() {
        if (presenter != null) {
            presenter.stopPolling();
        }
    }

    @Override
    public void releaseFragment() {
        super.releaseFragment();
        // Skipped while a load is running, so requests never overlap. Otherwise the title bar and
        // list go back to the top, the pull header shows its refresh state and page loading
        // restarts.
        if (!liveLoader.isLoading()) {
            titleBar.setY(0);
            recyclerView.scrollToPosition(0);
            ptrFrame.autoRefresh();
            liveLoader.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPresenter();
    }

    private com.zenvidor.hongyan.android.utils.net.BaseRequest.RequestCallback<List<GetLiveSomeInfoRequest.LiveSomeInfo>>
            dataListener =
        new LiveSomeInfoListener(this);

    @Override
    public void onResume() {
        super.onResume();
        if (resumeRefresh) {
            setAutoRefresh(true);
            resumeRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPresenter();
        resumeRefresh = true;
    }
}
