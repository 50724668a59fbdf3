/*
 * Main tabbed screen, chosen for the default account role. A MyFragmentTabHost holds four tabs in
 * fixed order: recommend 0, live 1, message 2, mine 3. Tabs 2 and 3 carry badges, and the live tab
 * icon can animate. onCreate bails out through logout when the account has no uid; otherwise it
 * installs the Rong user-info and unread-count listeners via AppState, fires the daily-info,
 * invite-code and config requests, and routes notification intents, as onNewIntent also does.
 * updateTabFragments resumes the selected fragment and pauses the others. After more than 30
 * minutes in the background, the current tab is flagged for a release the next time it is
 * selected. onDestroy undoes the global registrations.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.UpdateChecker;
import com.zenvidor.hongyan.android.common.request.ConfigRequest;
import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.common.MessageHolder;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.zenvidor.hongyan.android.function.common.PillowTalkDialog;
import com.zenvidor.hongyan.android.function.live.LiveFragment;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.RecommendRefreshEvent;
import com.zenvidor.hongyan.android.function.live.request.LivingTxtRequest;
import com.zenvidor.hongyan.android.function.message.MessageFragment;
import com.zenvidor.hongyan.android.function.message.VoiceAndVideoCall.CallRecordManager;
import com.zenvidor.hongyan.android.function.message.store.MessageStore;
import com.zenvidor.hongyan.android.function.mine.MineFragment;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.mine.request.UserIdRequest;
import com.zenvidor.hongyan.android.function.recommend.RecommendFragment;
import com.zenvidor.hongyan.android.plantask.PlanTaskManager;
import com.zenvidor.hongyan.android.utils.AppUtils;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.StartupHelper;
import com.zenvidor.hongyan.android.utils.ToastUtil;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.utils.net.NotificationHelper;
import com.zenvidor.hongyan.android.view.BadgeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends SystemBarTintActivity {

    MyFragmentTabHost tabHost;
    BadgeView chatBadge, mineBadge;
    private LayoutInflater inflater;
    /**
     * Index of the tab treated as current. initTabHost sets it to 0, and the invite check reads 2
     * as the message tab.
     */
    int currentTab;
    List<NavigationTarget> tabs;
    CommonDialog exitDialog;
    View liveTipsView;
    /**
     * True between onStop and onStart; invite dialogs are suppressed while it is set.
     */
    private boolean isStopped;
    //30分钟
    private int refreshIntervalMs = 30 * 60 * 1000;
    /**
     * Stays -1 until the first onPause, so the first onResume skips the 30-minute check.
     */
    private long lastPauseTime = -1;
    /**
     * Tab index flagged in onResume after a long pause; -1 means none. updateTabFragments releases
     * that tab's fragment when it is next selected, then resets this to -1.
     */
    private int pendingTab = -1;
    Handler handler = new MainHandler(this);
    private PillowTalkDialog inviteHelper;


    /**
     * Starts with a bare intent, so no isNotify or isLiving extras reach handleIntent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Notification taps that reach an existing instance are routed the same way as in
        // onCreate; getIntent is not updated here.
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid must be non-empty, and it is later parsed with Integer.parseInt for the
        // invite-code request, which throws unless it is a decimal integer. Returning here skips
        // all setup below, after IActivity has already registered the activity.
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUid())) {
            AccountManager.getInstance().logout();
            return;
        }
        DensityUtils.init(MainActivity.this);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main);
        // userInfoProvider is a field initialized at construction, so it is already set although
        // it is declared further down. Rong receives the instance held in AppState.
        AppState.setUserInfoProvider(userInfoProvider);
        RongIM.setUserInfoProvider(AppState.getUserInfoProvider(), true);
        StartupHelper.getInstance(this).init();
        // initTabs must run before initTabHost, which iterates over tabs.
        initTabs();
        initTabHost();
        String timeStamp = ToastUtil.getDayTimestamp();
        String lastinfo_day = sfApplication.getInstance().preferences.getString("day_timestamp", "");
        // Daily info is requested only when today's stamp from ToastUtil differs from the stored
        // "day_timestamp" (a missing key reads as ""). This class never writes that key.
        if (!timeStamp.equals(lastinfo_day)) {
            requestTodayInfo();
        }
        UpdateChecker checker = new UpdateChecker(this);
        //获取"公开"邀请码
        requestPublicInviteCode(Integer.parseInt(AccountManager.getInstance().getAccountInfo().getUid()));

        AppState.setUnreadCountListener(unreadCountListener);
        handleIntent(getIntent());
        PlanTaskManager.start();
        NotificationHelper.getInstance(this).cancelAll();
        MessageStore.init();
        requestConfig();
        //如果有记录就去邀请
        if (sfApplication.getInstance().lastMessage != null) {
            // If the application holds a lastMessage, the invite dialog opens for its sender as
            // soon as the screen is set up.
            showInviteDialog(sfApplication.getInstance().lastMessage.getSenderUserId());
        }
        CallRecordManager.getInstance(this).uploadPendingRecords();
    }

    /**
     * 点击消息通知后跳转
     */
    private void handleIntent(Intent intent) {
        //1.判断是否是通知栏消息通知后直接跳转
        boolean isNotify = intent.getBooleanExtra("isNotify", false);
        if (isNotify) {
            String type = intent.getStringExtra("type");
            String targetId = intent.getStringExtra("targetId");
            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("url");
            Uri uri = Uri.parse("rong://" + getApplicationInfo().processName).buildUpon()
                    .appendPath("conversation").appendPath(type)
                    .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title)
                    .appendQueryParameter("url", url).build();
            Intent intent2 = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent2);
        } else {
            //2.判断是否需要点击直播推送消息通知直接进入直播间
            boolean isLiving = intent.getBooleanExtra("isLiving", false);
            if (isLiving) {
                // getStringExtra returns null when live_id is absent, and that value is passed on
                // unchanged.
                LivePlayActivity.startById(this, intent.getStringExtra("live_id"));
            }
        }
    }

    private void requestTodayInfo() {
        LivingTxtRequest request = new LivingTxtRequest(new TodayInfoCallback(this));
        request.execute();
    }

    /*
     * 获取我的 邀请码
     */
    private void requestPublicInviteCode(int userId) {
        UserIdRequest request = new UserIdRequest(com.zenvidor.hongyan.android.common.ApiConfig.buildUrl("publicinvitecode"), userId, new InviteCodeCallback(this));
        request.execute();
    }

    private void showInviteDialog(String toUserId) {
        // The dialog is created once and reused; each call loads info for the given user id.
        if (inviteHelper == null) {
            inviteHelper = new PillowTalkDialog(this);
        }
        inviteHelper.loadInfo(toUserId);
    }

    /**
     * 接受到融云提示消息
     */
    public void onEventMainThread(MessageHolder holder) {
        //在消息页面就不再显示了
        if (currentTab != 2 && !isStopped) {
            // Skipped when currentTab is the message tab (2) or the activity is stopped.
            showInviteDialog(holder.message.getSenderUserId());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * 调config
     */
    private void requestConfig() {
        ConfigRequest request = new ConfigRequest(new ConfigCallback(this));
        request.execute();
    }

    private void initTabs() {
        // The insertion order fixes the indices used elsewhere: 0 by the recommend refresh, 1 by
        // setLiveTabAnimation and layoutLiveTips, 2 and 3 by the badges in createTabView and by
        // the invite check.
        tabs = new ArrayList<>();
        tabs.add(new NavigationTarget(getResources().getString(R.string.tab_recommend), R.drawable.tab_home_selector,
                RecommendFragment.class));
        tabs.add(new NavigationTarget(getResources().getString(R.string.tab_live), R.drawable.tab_live_selector,
                LiveFragment.class));
        tabs.add(new NavigationTarget(getResources().getString(R.string.tab_message),
                R.drawable.tab_message_selector, MessageFragment.class));
        tabs.add(new NavigationTarget(getResources().getString(R.string.tab_mine), R.drawable.tab_mine_selector,
                MineFragment.class));
    }

    /**
     * Field initializers run at construction, before onCreate, so this provider already exists
     * when onCreate hands it to AppState.
     */
    private RongIM.UserInfoProvider userInfoProvider = new AppUserInfoProvider(this);

    private void initTabHost() {
        inflater = LayoutInflater.from(this);
        tabHost = (MyFragmentTabHost) this.findViewById(R.id.tabhost);
        // setup must precede addTab; tab fragments are placed in R.id.realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        currentTab = 0;
        for (int i = 0, count = tabs.size(); i < count; i++) {
            NavigationTarget target = tabs.get(i);
            // The tab name is the spec tag, and updateTabFragments and the recommend refresh look
            // fragments up by that same name.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(target.getName()).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, target.getTargetClass(), null);
            // Runs after addTab because it fetches the indicator just added at this index,
            // replacing that view's click listener with a TabClickListener.
            bindTabClick(i);
        }
        tabHost.getTabWidget().setDividerDrawable(null);
        liveTipsView = findViewById(R.id.tab_live_tips);
    }

    /**
     * 显示直播提示
     */
    final void showLiveTips() {
        // Moves 0 → −10 dp → 0 over 500 ms per cycle; setRepeatCount(3) gives four plays, about 2
        // s in all.
        liveTipsView.setVisibility(View.VISIBLE);
        com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(liveTipsView, "translationY",
                0, -DensityUtils.dpToPx(10f), 0);
        animator.setRepeatCount(3);
        animator.setDuration(500);
        animator.start();
        animator.addListener(new LiveTipsAnimatorListener(this));
    }

    final void hideLiveTips() {
        // The tip is removed from its parent rather than hidden; a second call finds no parent and
        // does nothing.
        ViewParent parent = liveTipsView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(liveTipsView);
        }
    }

    /**
     * 设置直播提示的位置
     */
    final void layoutLiveTips() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // UNSPECIFIED with size 0 has the int value 0, so both measure calls, including the
        // literal 0 arguments, ask for unconstrained natural sizes.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tabHost.measure(0, measureSpec);
        liveTipsView.measure(measureSpec, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 3/8 of the width is the centre of the second quarter, where the live tab sits if the
        // four tabs share the width equally. A 1080 px width and a 200 px tip give 405 − 100 = 305
        // px. The bottom margin lifts the tip 2 px above the measured tab bar height.
        params.leftMargin = (width * 3) / 8 - liveTipsView.getMeasuredWidth() / 2;
        params.bottomMargin = tabHost.getMeasuredHeight() + 2;
        liveTipsView.setLayoutParams(params);
    }

    void updateTabFragments(String selectedTab) {
        // Selecting the live tab, matched by name, stops its animation.
        if (selectedTab.equals(this.getString(R.string.tab_live))) {
            setLiveTabAnimation(false);
        }
        for (int i = 0; i < tabs.size(); i++) {
            NavigationTarget target = tabs.get(i);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(target.getName());
            // Fragments not yet created are skipped. Every fragment found is cast to BaseFragment,
            // so each tab class must extend it.
            if (fragment != null) {
                if (target.getName().equals(selectedTab)) {
                    ((BaseFragment) fragment).resumeFragment();
                    // Only the selected fragment can consume the flag: it is resumed, then
                    // released, and pendingTab is cleared so the release happens once.
                    if (i == pendingTab) {
                        ((BaseFragment) fragment).releaseFragment();
                        pendingTab = -1;
                    }
                } else {
                    ((BaseFragment) fragment).pauseFragment();
                }
            }
        }
    }

    private RongIM.OnReceiveUnreadCountChangedListener unreadCountListener = new UnreadCountListener(this);

    private View createTabView(int tabIndex) {
        View view = inflater.inflate(R.layout.tab_item_view, null);
        ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabs.get(tabIndex).getTargetId());
        ((TextView) view.findViewById(R.id.textview)).setText(tabs.get(tabIndex).getName());

        // Badges are attached to the item's inner layout for the message (2) and mine (3) tabs
        // only. chatBadge and mineBadge stay null until those views are built.
        if (tabIndex == 2) {
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.lineartlayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            chatBadge = new BadgeView(this, linear);
            chatBadge.setLayoutParams(params);
            chatBadge.setTextSize(10f);
            chatBadge.setGravity(Gravity.CENTER);
            chatBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
            chatBadge.setBadgePosition(2);
            chatBadge.setBadgeMargin(DensityUtils.dpToPx(22f), DensityUtils.dpToPx(2f));
        }
        if (tabIndex == 3) {
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.lineartlayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mineBadge = new BadgeView(this, linear);
            mineBadge.setLayoutParams(params);
            mineBadge.setTextSize(10f);
            mineBadge.setGravity(Gravity.CENTER);
            mineBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
            mineBadge.setBadgePosition(2);
            mineBadge.setBadgeMargin(DensityUtils.dpToPx(22f), DensityUtils.dpToPx(2f));
        }
        return view;
    }

    void setLiveTabAnimation(boolean start) {
        ViewGroup tabWidget = (ViewGroup) tabHost.findViewById(android.R.id.tabs);
        // Child 1 of the tab widget is the live tab's indicator.
        ImageView imageView = (ImageView) tabWidget.getChildAt(1).findViewById(R.id.imageview);
        if (start) {
            AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(this, R.drawable.tab_live_anim);
            imageView.setImageDrawable(drawable);
            drawable.start();//开始播放
        } else {
            imageView.setImageResource(R.drawable.tab_live_selector);
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // 按两次退出App
        long currentTime = System.currentTimeMillis();
        // Two presses within 1000 ms exit. A press at t shows the toast; one at t+800 ms marks the
        // stack for exit and lets super finish; one at t+1500 ms only shows the toast again and
        // restarts the window. setExit is called before super.onBackPressed.
        if (currentTime - lastBackPressTime <= 1000) {
            ActivityStack.getInstance().setExit(true);
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.showLongToast(R.string.double_tap_to_exit);
        }
    }

    private void bindTabClick(final int position) {
        TabWidget tabWidget = tabHost.getTabWidget();
        View view = tabWidget.getChildAt(position);
        view.setOnClickListener(new TabClickListener(this, position));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause time feeds the 30-minute check in onResume.
        lastPauseTime = System.currentTimeMillis();
        if (RongIM.getInstance() != null) {
            // Re-registers the same AppState listener, without the conversation-type filter used
            // in onResume.
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(AppState.getUnreadCountListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        if (lastPauseTime > 0) {
            // Paused for 40 minutes: 2,400,000 ms > 1,800,000 flags the current tab. Exactly 30
            // minutes is not flagged.
            if (currentTime - lastPauseTime > refreshIntervalMs) {
                pendingTab = currentTab;
            }
        }
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            // While resumed, the listener is registered for private, public-service and system
            // conversations.
            Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(AppState.getUnreadCountListener(),
                    conversationTypes);
        }
    }

    class DialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            exitDialog.dismiss();
            AppUtils.goToHomeScreen(MainActivity.this);
        }
    }

    /**
     * 当收到推荐为点特色点击要更新首页推荐列表时
     */
    public void onEventMainThread(RecommendRefreshEvent event) {
        // Switches to tab 0 first, then refreshes its fragment if it exists; the cast requires tab
        // 0 to hold a RecommendFragment.
        tabHost.setCurrentTab(0);
        NavigationTarget target = tabs.get(0);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(target.getName());
        if (fragment != null) {
            ((RecommendFragment) fragment).onRefresh();
        }
    }

    /**
     * 新粉丝徽章的显示与隐藏
     */
    public void onEventMainThread(FansEvent event) {
        // Type 2 hides the badge without reading the count. Any other type shows the stored count,
        // capped: 150 shows "99+", 7 shows "7", 0 hides it.
        if (event.type == 2) {
            mineBadge.hide();
        } else {
            int newFans = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);

            if (mineBadge != null) {
                if (newFans > 0) {
                    if (newFans > 99) {
                        mineBadge.setText("99+");
                    } else {
                        mineBadge.setText(newFans + "");
                    }
                    mineBadge.show();
                } else {
                    mineBadge.hide();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Rong connection is dropped before the providers and listeners are cleared from both
        // RongIM and AppState.
        RongIM.getInstance().disconnect(true);
        tabs = null;
        chatBadge = null;
        mineBadge = null;
        unreadCountListener = null;
        userInfoProvider = null;
        RongIM.setUserInfoProvider(null, false);
        AppState.setUnreadCountListener((RongIM.OnReceiveUnreadCountChangedListener) null);
        AppState.setUserInfoProvider((RongIM.UserInfoProvider) null);
        sfApplication.removeActivity(this);
        // Stops the plan tasks started in onCreate.
        PlanTaskManager.stop();

        //退出主页面删除新粉丝标记
        sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
        // The new-fan count is reset to 0 and committed, so a later FansEvent of a non-2 type
        // finds a zero count and hides the badge.
        sfApplication.getInstance().preferences.commit();
        if (exitDialog != null) {
            exitDialog = null;
        }
        if (inviteHelper != null) {
            inviteHelper = null;
        }
    }
}
