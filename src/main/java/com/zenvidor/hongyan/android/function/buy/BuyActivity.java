/*
 * Hosts a two-tab purchase screen. The static start method opens it only for a logged-in account
 * and otherwise sends the caller to login. onCreate reads the girl id and tier type extras, finds
 * the tab strip and pager, and starts the gold-list request, passing it a GoldListCallback that
 * holds this activity. BuyPagerAdapter builds each tab page on demand, gives the girl id and the
 * activity's goldList to the first page, and keeps every page it builds in fragmentCache.
 */
package com.zenvidor.hongyan.android.function.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.component.PagerSlidingTabStrip;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.account.login.LoginActivity;
import com.zenvidor.hongyan.android.view.SimpleActionBar;

import java.util.List;

public class BuyActivity extends SystemBarTintActivity {

    public static void start(Context context, int vipType, String girlId) {
        Intent intent = new Intent();
        intent.putExtra("vip_type", vipType);
        intent.putExtra("girl_id", girlId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 设置为一个新的activity task;
        intent.setClass(context, BuyActivity.class);
        // When logged out, context is cast to Activity, so callers must pass an Activity in that
        // case. The purchase intent built above is dropped, and only the login screen is launched,
        // with request code 1.
        if (AccountManager.getInstance().isLoggedIn()) {
            context.startActivity(intent);
        } else {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(loginIntent, 1);
        }
    }

    ViewPager viewPager = null;
    PagerSlidingTabStrip tabStrip;
    private SparseArray<Fragment> fragmentCache;
    /**
     * titleIds, iconIds and fragmentTypes are parallel arrays indexed by page position. getCount
     * uses titleIds.length (2), so the other two arrays must be at least as long.
     */
    private int[] titleIds = new int[]{R.string.buy_vip_zhenai_tequan, R.string.title_hongyanvip};
    private int[] iconIds = new int[]{R.drawable.detail_love, R.drawable.pagerslidingtab_vip_icon};
    private int[] fragmentTypes = new int[]{0, 1};
    BuyPagerAdapter pagerAdapter = null;
    int vipType;
    private String girlId;
    /**
     * Handed by reference to ZhenaiFragment when page 0 is first built. Assigning a new list to
     * this field afterwards does not reach a page that is already cached.
     */
    List<ZhenaiGoldListBean> goldList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        vipType = getIntent().getIntExtra("vip_type", 0);
        girlId = getIntent().getStringExtra("girl_id");
        initViews();
        requestGoldList(girlId);
    }

    private void initViews() {
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_open_vip);
        actionBar.setOnBackClickListener(new VipBackClickListener(this));

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.buy_tabs);
        viewPager = (ViewPager) findViewById(R.id.buy_pager);
    }

    private void requestGoldList(String girlId) {
        // ApiConfig.buildUrl turns the endpoint name into the request URL. girlId is null if the
        // extra was missing and goes to the request unchanged.
        GoldListRequest listRequest = new GoldListRequest(ApiConfig.buildUrl("buyprivategoldlist"),
                new GoldListCallback(this), girlId);
        listRequest.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    class BuyPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.PagerIconProvider {

        /**
         * The cache is created only once per activity and sized for the pages, so an adapter built
         * again for this activity reuses the pages already made.
         */
        public BuyPagerAdapter(FragmentManager fm) {
            super(fm);
            if (fragmentCache == null)
                fragmentCache = new SparseArray<Fragment>(titleIds.length);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return getString(titleIds[position]);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // indexOfKey is negative for an absent key, so each position is built once and later
            // calls return the cached instance.
            if (fragmentCache.indexOfKey(position) > -1) {
                fragment = fragmentCache.get(position);
            } else {
                // Position 0 gets type 0 plus girlId and goldList, and position 1 gets type 1. Any
                // other position leaves fragment null and caches that null.
                if (position == 0) {
                    fragment = ZhenaiFragment.newInstance(fragmentTypes[position], girlId, goldList);
                } else if (position == 1) {
                    fragment = VIPFragment.newInstance(fragmentTypes[position]);
                }
                fragmentCache.append(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titleIds.length;
        }

        @Override
        public int getPageIconResId(int position) {
            return iconIds[position];
        }
    }
}
