/*
 * Hosts a tab bar of child fragments, with a GirlFragment tab first, under a title bar with a
 * scrolling broadcast strip. The setup in initViews runs once per inflated root: it wires the
 * search entry and the broadcast strip, has initTabs build the tab list and register a
 * StarBeautyManager callback, then lets initTabHost add a tab for each NavigationTarget. A
 * BroadcastLoader callback fills broadcastMsgs, which showNextBroadcast drains from the front.
 * When the strip appears or disappears, refreshChildFragments tells the children to re-lay out.
 * Connectivity events and the resumeFragment, pauseFragment and releaseFragment calls are
 * forwarded to the children, with currentTab choosing which child resumes.
 */
package com.zenvidor.hongyan.android.function.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.BaseFragment;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ConnectChangeReceiver;
import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.zenvidor.hongyan.android.function.recommend.girl.BroadcastLoader;
import com.zenvidor.hongyan.android.function.recommend.girl.GirlFragment;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BroadcastMsg;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.StarBeautyManager;
import com.zenvidor.hongyan.android.function.recommend.starbeauty.bean.StartBeautyTopBean;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.ImageOptionsUtils;
import com.zenvidor.hongyan.android.utils.TextViewUtils;
import com.zenvidor.hongyan.android.view.ScrollForeverTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment {
    /**
     * Non-null only between onAttach and onDetach.
     */
    Activity activity;
    /**
     * Kept across onCreateView calls so the view tree and everything bound to it survive
     * re-creation.
     */
    private View rootView;

    MyFragmentTabHost tabHost;
    /**
     * Index in this list equals tab index for createTabView, bindTabClick and selectTab.
     */
    List<NavigationTarget> tabs;
    GirlFragment girlFragment;
    /**
     * Assigned later by a posted finder; every use checks for null.
     */
    StarBeautyFragment starBeautyFragment;
    private int defaultTab = 0;
    private int pendingTab = defaultTab;
    private LayoutInflater layoutInflater;
    /**
     * Reset to 0 in initTabHost and compared with 0 and 1 in resumeFragment.
     */
    int currentTab;

    View msgLayout;
    private View msgContent;
    private ScrollForeverTextView msgText;
    private BroadcastLoader broadcastPoller;
    /**
     * Front-consumed queue; when it is null or empty, showNextBroadcast hides the strip.
     */
    List<BroadcastMsg> broadcastMsgs;

    View titleBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Matched by the unregister in onDetach, so network events arrive only while attached.
        sfApplication.registerSubscriber(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
        sfApplication.unregisterSubscriber(this);
        // Null when onViewCreated never ran, as the poller is created there.
        if (broadcastPoller != null) {
            broadcastPoller.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, null);
            initViews(rootView);
        }
        // A reused rootView may still be attached to the old container, and adding a view that
        // already has a parent fails, so it is removed first.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        // initViews runs only when rootView is first inflated, so listeners, tabs and the
        // StarBeautyManager callback are set up once.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startPoller();

        // Runs after the current queued work, so the child fragments added by the tab host exist
        // by then.
        view.post(new RecommendGirlFragmentFinder(this));
    }

    private void initViews(View view) {
        //标题栏搜索
        titleBar = view.findViewById(R.id.title_bar);
        View searchEnterLayout = view.findViewById(R.id.search_enter);
        searchEnterLayout.setOnClickListener(new RecommendSearchClickListener(this));
        //广播条
        msgLayout = view.findViewById(R.id.msg_layout);
        msgContent = msgLayout.findViewById(R.id.msg_content);
        msgContent.setOnClickListener(new RecommendBroadcastClickListener(this));
        msgText = (ScrollForeverTextView) view.findViewById(R.id.msg_text);
        // Screen width minus DensityUtils.dpToPx(51.0F); e.g. a 1080 px screen and a 153 px result
        // give 927.
        int w = getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(51.0F);
        msgText.setMaxViewWidth(w);
        // Equal min and max values pin the scrolling text to that width.
        msgText.setMinWidth(w);
        msgText.setOnScrollEndListener(new RecommendScrollEndListener(this));
        // initTabs must come first: initTabHost loops over tabs and createTabView indexes into it.
        initTabs();
        initTabHost();
    }

    private void initTabHost() {
        // Needed by createTabView, which addTab calls for each tab.
        layoutInflater = LayoutInflater.from(getActivity());
        tabHost = (MyFragmentTabHost) rootView.findViewById(R.id.tabhost);
        // The tab host must be set up before tabs are added.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener(new RecommendTabChangeListener(this));
        currentTab = 0;
        int index = 0;
        // size lets createTabView strip the background when there is one tab, as with the single
        // entry from initTabs.
        int size = tabs.size();
        for (NavigationTarget target : tabs) {
            addTab(target, index++, size);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * The target name becomes the tab tag, which selectTab uses to find the fragment; the click is
     * bound after addTab so the widget child exists.
     */
    final void addTab(NavigationTarget target, int index, int totalSize) {
        TabHost.TabSpec spec = tabHost.newTabSpec(target.getName())
                .setIndicator(createTabView(index, totalSize));
        tabHost.addTab(spec, target.getTargetClass(), null);
        bindTabClick(index);
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        //推荐tab
        NavigationTarget target = new NavigationTarget(
                getResources().getString(R.string.tab_recommend), GirlFragment.class);
        tabs.add(target);
        // Registered once per fragment instance, because initViews runs only on the first
        // inflation.
        StarBeautyManager.getInstance().addCallback(new RecommendStarInfoListener(this));
    }

    /**
     * 加载完tab后，逐个修改tab控件样式
     */
    final void styleTabs() {
        // Applies the selector background to each tab child's R.id.textview, skipping children
        // that lack one.
        ViewGroup tabs = (ViewGroup) tabHost.findViewById(android.R.id.tabs);
        if (tabs.getChildCount() >= 0) {
            for (int j = 0; j < tabs.getChildCount(); j++) {
                TextView tv = (TextView) tabs.getChildAt(j).findViewById(R.id.textview);
                if (tv != null) {
                    tv.setBackgroundResource(R.drawable.recommend_tab_selector);
                }
            }
        }
    }

    /**
     * The fragment tagged with title is resumed and every other existing tab fragment is paused;
     * tabs without a created fragment are skipped.
     */
    void selectTab(String title) {
        for (int i = 0; i < tabs.size(); i++) {
            NavigationTarget target = tabs.get(i);
            Fragment f = getChildFragmentManager().findFragmentByTag(target.getName());
            // Needs a second tab; with only the GirlFragment tab, i never reaches 1.
            if (starBeautyFragment == null && rootView != null && i == 1) {
                // 捕获此代码所在的消息队列执行完成后的时间点
                rootView.post(new RecommendStarFragmentFinder(this));
            }
            if (f != null) {
                if (target.getName().equals(title)) {
                    ((BaseFragment) f).resumeFragment();
                } else {
                    ((BaseFragment) f).pauseFragment();
                }
            }
        }
    }

    /**
     * The avatar frame is shown only on the tab_xingnvlang tab, and only when the top bean holds
     * both a beauty and a user.
     */
    private View createTabView(int position, int totalSize) {
        View v = layoutInflater.inflate(R.layout.tab_item_topview, null);
        /**
         * 头像加载
         */
        FrameLayout fl = (FrameLayout) v.findViewById(R.id.fl_top_avatar);
        CircleImageView civ_user = (CircleImageView) v.findViewById(R.id.user_iv);
        CircleImageView civ_beauty = (CircleImageView) v.findViewById(R.id.beauty_iv);
        StartBeautyTopBean bean = StarBeautyManager.getInstance().getTop();
        // The null checks guard the getHeader calls below.
        if (tabs.get(position).getName().equals(getString(R.string.tab_xingnvlang)) &&
                bean != null && bean.getBeauty() != null && bean.getUser() != null) {
            fl.setVisibility(View.VISIBLE);
            String beautyHeader = bean.getBeauty().getHeader();
            String userHeader = bean.getUser().getHeader();
            ImageOptionsUtils.displayDefaultHeader(userHeader, civ_user);
            ImageOptionsUtils.displayDefaultHeader(beautyHeader, civ_beauty);
        } else {
            // The frame itself is left as the layout defines it; only the images are hidden.
            civ_user.setVisibility(View.GONE);
            civ_beauty.setVisibility(View.GONE);
        }

        TextView tv = (TextView) v.findViewById(R.id.textview);
        tv.setText(tabs.get(position).getName());
        // A lone tab (totalSize 1) gets no text background.
        if (totalSize < 2) {
            TextViewUtils.setBackground(tv, null);
        }
        return v;
    }

    private void bindTabClick(int position) {
        // Tab widget children are in add order, so position matches the tabs list index.
        tabHost.getTabWidget().getChildAt(position).setOnClickListener(new RecommendTabClickListener(this, position));
    }

    public void onRefresh() {
    }


    private void startPoller() {
        // One loader and callback are created and then reused.
        if (broadcastPoller == null) {
            broadcastPoller = new BroadcastLoader();
            broadcastPoller.setCallback(new RecommendBroadcastsCallback(this));
        }
        broadcastPoller.start();
    }

    private void stopPoller() {
        if (broadcastPoller != null) {
            broadcastPoller.start();
        }
    }

    /**
     * Stops the loader; hides the strip and re-lays out the children only if the strip was
     * visible.
     */
    private void hideMsgBar() {
        if (broadcastPoller != null) {
            broadcastPoller.stop();
        }
        if (msgLayout.getVisibility() == View.VISIBLE) {
            //隐藏广播条
            msgLayout.setVisibility(View.GONE);
            refreshChildFragments();
        }
    }

    /**
     * Example: queue [A, B] shows A on the first call; the second call sees size 1, calls
     * stopPoller and shows B; the next call finds it empty and hides the strip.
     */
    final void showNextBroadcast() {
        if (broadcastMsgs != null && broadcastMsgs.size() > 0) {
            if (broadcastMsgs.size() == 1) {
                stopPoller();
            }
            BroadcastMsg msg = broadcastMsgs.remove(0);
            // Read before the visibility change, so a re-layout happens only when the strip newly
            // appears.
            boolean needUpdate = msgLayout.getVisibility() != View.VISIBLE;
            msgLayout.setVisibility(View.VISIBLE);
            // The tag holds the displayed message on the clickable msgContent view.
            msgContent.setTag(msg);
            // Content is treated as HTML.
            msgText.setScrollText(Html.fromHtml(msg.getContent()));
            msgText.startScroll();
            if (needUpdate) {
                refreshChildFragments();
            }
        } else {
            boolean needUpdate = msgLayout.getVisibility() == View.VISIBLE;
            msgLayout.setVisibility(View.GONE);
            if (needUpdate) {
                refreshChildFragments();
            }
        }
    }

    /**
     * 顶部布局高度改变时，更新子fragment的header顶部高度
     */
    private void refreshChildFragments() {
        // The children are assigned asynchronously by posted finders, so either may be null.
        if (girlFragment != null) {
            girlFragment.updateLayout();
        }
        if (starBeautyFragment != null) {
            starBeautyFragment.updateNetworkTipMargin();
        }
    }

    /**
     * The children learn of connectivity first; the strip is then hidden on disconnect.
     */
    public void onEventMainThread(ConnectChangeReceiver.NetworkState event) {
        boolean isConnected = event.isConnected();
        if (girlFragment != null) {
            girlFragment.setNetworkAvailable(isConnected);
        }
        if (starBeautyFragment != null) {
            starBeautyFragment.setNetworkConnected(isConnected);
        }

        if (!isConnected) {
            hideMsgBar();
        } else if (getView() != null && getView().getVisibility() == View.VISIBLE) {
            stopPoller();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment always hides the strip and stops the loader.
        hideMsgBar();
    }

    @Override
    public void resumeFragment() {
        super.resumeFragment();
        stopPoller();

        // Resumes just the child matching currentTab; pausing affects both.
        if (girlFragment != null && currentTab == 0) {
            girlFragment.resumeFragment();
        }
        if (starBeautyFragment != null && currentTab == 1) {
            starBeautyFragment.resumeFragment();
        }
    }

    @Override
    public void pauseFragment() {
        super.pauseFragment();
        hideMsgBar();
        if (girlFragment != null) {
            girlFragment.pauseFragment();
        }
        if (starBeautyFragment != null) {
            starBeautyFragment.pauseFragment();
        }
    }

    @Override
    public void releaseFragment() {
        // Forwarded to each assigned child.
        super.releaseFragment();
        if (girlFragment != null) {
            girlFragment.releaseFragment();
        }
        if (starBeautyFragment != null) {
            starBeautyFragment.releaseFragment();
        }
    }
}
