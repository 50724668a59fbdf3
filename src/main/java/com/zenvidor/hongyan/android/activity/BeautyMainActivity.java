/*
 * Hosts the main screen of four fragment tabs. On create, an account with an empty uid is only
 * logged out and nothing else is built. Otherwise the activity registers a user-info provider and
 * an unread-count listener through AppState and RongIM, builds tabs before the tab host, routes
 * the launch intent, loads config and broadcasts that the UI is ready. refreshTabs resumes the
 * chosen tab's fragment and pauses the rest. It also releases that fragment once when onResume has
 * flagged the current tab after a long pause. onDestroy clears the shared listeners and resets the
 * stored new-fans count.
 */
package com.zenvidor.hongyan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.AppState;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.UpdateChecker;
import com.zenvidor.hongyan.android.common.request.ConfigRequest;
import com.zenvidor.hongyan.android.component.MyFragmentTabHost;
import com.zenvidor.hongyan.android.function.common.CommonDialog;
import com.zenvidor.hongyan.android.function.common.NavigationTarget;
import com.zenvidor.hongyan.android.function.live.LiveFragment;
import com.zenvidor.hongyan.android.function.live.activity.LivePlayActivity;
import com.zenvidor.hongyan.android.function.live.bean.LiveEvent;
import com.zenvidor.hongyan.android.function.message.MessageFragment;
import com.zenvidor.hongyan.android.function.message.store.MessageStore;
import com.zenvidor.hongyan.android.function.mine.BeautyMineFragment;
import com.zenvidor.hongyan.android.function.mine.message.FansEvent;
import com.zenvidor.hongyan.android.function.recommend.BeautyRecommendFragment;
import com.zenvidor.hongyan.android.utils.DensityUtils;
import com.zenvidor.hongyan.android.utils.LogoutHelper;
import com.zenvidor.hongyan.android.utils.net.NotificationHelper;
import com.zenvidor.hongyan.android.view.BadgeView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class BeautyMainActivity extends SystemBarTintActivity {

	/**
	 * 30 minutes in milliseconds (1,800,000). A pause longer than this flags the current tab for
	 * release.
	 */
	private int resumeTimeoutMillis = 30 * 60 * 1000;
	/**
	 * -1 means no pause yet, and onResume only compares when the value is above 0.
	 */
	private long lastPauseTime = -1;
	
	/**
	 * Index of the tab whose fragment refreshTabs releases the next time it is selected; -1 means
	 * none.
	 */
	private int refreshTabIndex = -1;

	private LayoutInflater inflater;
	
	/**
	 * Starts the activity without the isNotify or isLiving extras, so handleIntent does nothing
	 * for this launch.
	 */
	public static void start(Context ctx) {
    	Intent intent = new Intent();
    	intent.setClass(ctx, BeautyMainActivity.class);
        ctx.startActivity(intent);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to an existing instance take the same routing as the launch intent.
		handleIntent(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With an empty uid only logout runs, so tabs, tabHost and both badges stay null for the
		// rest of the lifecycle.
		if(TextUtils.isEmpty(com.zenvidor.hongyan.android.function.account.AccountManager.getInstance().getAccountInfo().getUid())){
			com.zenvidor.hongyan.android.function.account.AccountManager.getInstance().logout();			
		}
		else{
			DensityUtils.init(this);
			getWindow().setBackgroundDrawable(null);
			setContentView(R.layout.activity_main_beauty);
			
			// The provider is stored in AppState first, because RongIM receives the copy read back
			// from AppState.
			AppState.setUserInfoProvider(userInfoProvider);
			RongIM.setUserInfoProvider(AppState.getUserInfoProvider(), true);
			
			com.zenvidor.hongyan.android.utils.StartupHelper.getInstance(this).init();
			
			// Must precede setupTabHost, which reads tabs to build every indicator.
			initTabs();
			setupTabHost();
			new UpdateChecker(this);
			
			// onResume and onPause read this listener back from AppState to hand it to RongIM, so
			// it must be set here first.
			AppState.setUnreadCountListener(unreadCountListener);
			handleIntent(getIntent());
			NotificationHelper.getInstance(this).cancelAll();
			
			MessageStore.init();
			loadConfig();
			
			sendUiReady();
		}
	}
	
	private void handleIntent(Intent intent) {
		if (intent.getBooleanExtra("isNotify", false)) {
            String type = intent.getStringExtra("type");
            String targetId = intent.getStringExtra("targetId");

            String title = intent.getStringExtra("title");
            String url = intent.getStringExtra("url");
            Uri uri = Uri.parse("rong://" + getApplicationInfo().processName).buildUpon()
                    .appendPath("conversation").appendPath(type).appendQueryParameter("targetId", targetId)
                    .appendQueryParameter("title", title).appendQueryParameter("url", url).build();
            startActivity(new Intent("android.intent.action.VIEW", uri));
        } else if (intent.getBooleanExtra("isLiving", false)) {
            String id = intent.getStringExtra("live_id");
            
            LivePlayActivity.startById(this, id);
        }
	}
	
	private void sendUiReady() {
		sendBroadcast(new Intent("hongyan.io.rong.intent.action.UI_READY"));
	}
	
	private void loadConfig() {
        new ConfigRequest(new ConfigCallback(this)).execute();
    }
    
	/**
	 * Order matters: createTabView attaches badges by position 2 (message) and 3 (mine), and a
	 * LiveEvent selects position 0.
	 */
	List<NavigationTarget> tabs;
	private void initTabs() {
    	tabs = new ArrayList<NavigationTarget>();
		tabs.add(new NavigationTarget(getResources().getString(R.string.tab_recommend), R.drawable.tab_house_selector, BeautyRecommendFragment.class));
		tabs.add(new NavigationTarget(getResources().getString(R.string.tab_live), R.drawable.tab_live_selector, LiveFragment.class));
		tabs.add(new NavigationTarget(getResources().getString(R.string.tab_message), R.drawable.tab_message_selector, MessageFragment.class));
		tabs.add(new NavigationTarget(getResources().getString(R.string.tab_mine), R.drawable.tab_mine_selector, BeautyMineFragment.class));
	}

	MyFragmentTabHost tabHost;
	/**
	 * Starts at 0 in setupTabHost; onResume copies it into refreshTabIndex after a long pause.
	 */
	int currentTab;
	
	BadgeView messageBadge; // 消息Tab中的角标
	BadgeView mineBadge;  //我的页面角标
	/**
	 * Each tab uses its name as its spec tag, the same name refreshTabs uses to look up fragments.
	 * The click listener is bound after addTab because getChildAt(i) needs the indicator to exist.
	 */
	private void setupTabHost() {
		inflater = LayoutInflater.from(this);
		tabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		int count = tabs.size();
		currentTab = 0;
		for(int i = 0; i < count; i++){
			NavigationTarget tabTarget = tabs.get(i);
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTarget.getName()).setIndicator(createTabView(i));
			tabHost.addTab(tabSpec, tabTarget.getTargetClass(), null);
			bindTabClick(i);
		}
		tabHost.getTabWidget().setDividerDrawable(null);
	}
	
	
	/**
	 * Tabs whose fragment hasn't been created are skipped, and every fragment found is treated as
	 * a BaseFragment. Example: after a 31-minute pause on tab 1, selecting tab 1 resumes and then
	 * releases it, and refreshTabIndex drops back to -1.
	 */
	void refreshTabs(String tabName) {
		for (int i = 0; i < tabs.size(); i++) {
			NavigationTarget nav = tabs.get(i);
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(nav.getName());
			if (fragment == null) {
				continue;
			}
			if (nav.getName().equals(tabName)) {
				((BaseFragment)fragment).resumeFragment();
				if (i == refreshTabIndex) {
					((BaseFragment)fragment).releaseFragment();
					refreshTabIndex = -1;
				}
			} else {
				((BaseFragment)fragment).pauseFragment();
			}
		}
	}
	
	private View createTabView(int pos){
		View tabView = inflater.inflate(R.layout.tab_item_view, null);		
		ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview);
		imageView.setImageResource(tabs.get(pos).getTargetId());
		TextView textView = (TextView) tabView.findViewById(R.id.textview);
		textView.setText(tabs.get(pos).getName());
		
		// The message tab gets a small centred badge placed 22dp by 2dp from position 2 of its
		// inner layout.
		if(pos==2){
			LinearLayout mChildContainView=(LinearLayout)tabView.findViewById(R.id.lineartlayout);
			LinearLayout.LayoutParams lpLeft=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			messageBadge=new BadgeView(this,mChildContainView);
			messageBadge.setLayoutParams(lpLeft);
			messageBadge.setTextSize(10);
			messageBadge.setGravity(Gravity.CENTER);
			messageBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
			messageBadge.setBadgePosition(2);
			messageBadge.setBadgeMargin(com.zenvidor.hongyan.android.utils.DensityUtils.dpToPx(22), com.zenvidor.hongyan.android.utils.DensityUtils.dpToPx(2));

		}
		
		// Same badge setup as the message tab, kept in mineBadge for the fans events.
		if (pos == 3) {			
			LinearLayout mChildContainView=(LinearLayout)tabView.findViewById(R.id.lineartlayout);
			LinearLayout.LayoutParams lpLeft=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			mineBadge=new BadgeView(this,mChildContainView);
			mineBadge.setLayoutParams(lpLeft);
			mineBadge.setTextSize(10);
			mineBadge.setGravity(Gravity.CENTER);
			mineBadge.setBackgroundResource(R.drawable.rc_unread_count_bg);
			mineBadge.setBadgePosition(2);
			mineBadge.setBadgeMargin(com.zenvidor.hongyan.android.utils.DensityUtils.dpToPx(22), com.zenvidor.hongyan.android.utils.DensityUtils.dpToPx(2));
		}
		
		return tabView;
	}
	
	private long lastBackPressTime = 0;
	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		if (now - lastBackPressTime > 1000) {
			com.zenvidor.hongyan.android.utils.ToastUtils.showShortToast(R.string.double_tap_to_exit);
			lastBackPressTime = now;
		} else {
			// The stack is marked as exiting before the press goes to the default handling.
			ActivityStack.getInstance().setExit(true);
			super.onBackPressed();
		}
	}
	
	private void bindTabClick(int index) {
		// The listener is set on the indicator view itself, at the same index as the tab.
		View view = tabHost.getTabWidget().getChildAt(index);
		view.setOnClickListener(new TabClickListener(this, index));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Time stamp that onResume compares against resumeTimeoutMillis.
		lastPauseTime = System.currentTimeMillis();
	
		if (RongIM.getInstance() != null) {
			// While paused, the listener is registered without a conversation-type filter;
			// onResume registers it again limited to three types.
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(AppState.getUnreadCountListener());
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		long now = System.currentTimeMillis();
		// Only after a real pause longer than 30 minutes; the first resume after onCreate is
		// skipped because lastPauseTime is still -1.
		if (lastPauseTime > 0 && (now - lastPauseTime) > resumeTimeoutMillis) {
			refreshTabIndex = currentTab;
		}

		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
                    Conversation.ConversationType.PUBLIC_SERVICE, Conversation.ConversationType.SYSTEM};
			RongIM.getInstance().setOnReceiveUnreadCountChangedListener(AppState.getUnreadCountListener(),
                    conversationTypes);
		}
		
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(LiveEvent e) {
		tabHost.setCurrentTab(0);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(FansEvent e) {
		if (e.type == 2) {
			mineBadge.hide();//首页不显示新粉丝
		} else {//get value and show news
			int count = sfApplication.getInstance().preferences.getInt("new_fans_num", 0);			
			if (mineBadge != null) {
				
				if (count > 0) {
					if (count > 99) {
						mineBadge.setText("99+");
					} else {
						mineBadge.setText(count + "");
					}
					mineBadge.show();
				} else {
					mineBadge.hide();
				}
			}
		}
	}
	
	/**
	 * Field initializers run at construction, before onCreate passes these objects to AppState.
	 */
	private RongIM.UserInfoProvider userInfoProvider = new AppUserInfoProvider(this);
	
	private RongIM.OnReceiveUnreadCountChangedListener unreadCountListener = new UnreadCountListener(this);
	
	/**
	 * Dismisses confirmDialog before logging out, so the dialog must exist when this listener
	 * fires.
	 */
	class LogoutClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			confirmDialog.dismiss();
			LogoutHelper.logout(BeautyMainActivity.this);
		}
		
	}
	
	CommonDialog confirmDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RongIM.getInstance().disconnect(true);
		tabs = null;
		messageBadge = null;
		mineBadge = null;
		unreadCountListener = null;
		userInfoProvider = null;
		RongIM.setUserInfoProvider(null, false);
		AppState.setUnreadCountListener((RongIM.OnReceiveUnreadCountChangedListener)null);
		AppState.setUserInfoProvider((RongIM.UserInfoProvider) null);
		sfApplication.unregisterSubscriber(this);

		//clear fansNumber
		sfApplication.getInstance().preferences.putInt("new_fans_num", 0);
		sfApplication.getInstance().preferences.commit();

		
		if(confirmDialog!=null){
			confirmDialog=null;
		}
	}
}
