/*
 * onCreate resolves userId from the uid extra, builds the views, empties the shared
 * AttentDataManager list and requests the first page. Each AttentListTask reports to onResult,
 * which hides the loading bar, records the page count and shows either an empty layout or the
 * refreshed list. The separate listener classes read and write the package-level fields page,
 * pageCount, isLoading, loadingBar, adapter and userId to page further and to choose what a tap
 * opens. An unfollow event drops the selected row.
 */
package com.zenvidor.hongyan.android.function.mine.attent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.activity.SystemBarTintActivity;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.common.ApiConfig;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.function.detail.bean.AttentionEvent;
import com.zenvidor.hongyan.android.utils.ToastUtils;
import com.zenvidor.hongyan.android.view.SimpleActionBar;
import com.zenvidor.hongyan.android.view.swipelist.SwipeMenuListView;

/**
 * Lists followed users in pages of 18. A uid extra equal to the signed-in uid means the own list
 * (userId 0), which alone gets the swipe menu. Any other uid shows that user's attentions without
 * the menu and from a different URL.
 */
public class AttentListActivity extends SystemBarTintActivity implements AttentListTask.Callback {
    private final String TAG = getClass().getSimpleName();
    private int firstPage = 1;
    /**
     * Page to request next; the scroll listener raises it before calling loadData, and a failed
     * load puts it back to 1.
     */
    int page = firstPage;
    private int pageSize = 18;
    ProgressBar loadingBar;
    /**
     * True while the last row is on screen, as set by the scroll listener; it does not track a
     * running request.
     */
    boolean isLoading;
    /**
     * Total pages from the last successful result; while it is 0 the scroll listener never asks
     * for more, because page is at least 1.
     */
    int pageCount;
    private LinearLayout noDataLayout;
    private Button recommendButton;
    AttentListAdapter adapter;
    private SwipeMenuListView listView;
    private RelativeLayout noNetworkRefreshLayout;
    View noNetworkLayout;
    /**
     * 0 for the signed-in user's own list, otherwise the numeric uid of the user whose list is
     * shown.
     */
    int userId = 0;
    /**
     * Index of the row an unfollow event removes; -1 means no row, and the event then changes
     * nothing.
     */
    int selectedPosition = -1;

    private AbsListView.OnScrollListener scrollListener = new AttentScrollListener(this);

    public static void start(Context context, String uid, int attentNum) {
        Intent intent = new Intent(context, AttentListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("attent_num", attentNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid");
        // For example, with signed-in uid "1001" an extra of "1001" gives 0 and "2002" gives 2002;
        // a non-numeric other uid makes parseInt throw.
        userId = uid.equals(AccountManager.getInstance().getAccountInfo().getUid()) ? 0 : Integer.parseInt(uid);
        setContentView(R.layout.activity_attent_list2);
        initViews();
        // Drops rows a previous visit left in the shared list, which onResult counts to decide on
        // the empty layout.
        if (AttentDataManager.getInstance().getList() != null) {
            AttentDataManager.getInstance().clear();
        }
        loadData();
    }

    /**
     * The loading bar shown here stays visible until onResult; the scroll listener asks for no
     * page while it is visible.
     */
    final void loadData() {
        loadingBar.setVisibility(View.VISIBLE);
        if (userId == 0) {
            new AttentListTask(ApiConfig.buildUrl("usercenterattentlist"), page, pageSize, this).load();
        } else {
            new AttentListTask(ApiConfig.buildUrl("userviewuserattentionbeautys"), page, pageSize, userId, this).loadUserAttention();
        }
    }

    private void initViews() {
        SimpleActionBar actionBar = (SimpleActionBar) findViewById(R.id.title_bar);
        actionBar.setTitle(R.string.title_attent);
        actionBar.setOnBackClickListener(new BackClickListener(this));

        listView = (SwipeMenuListView) findViewById(R.id.recylerView);
        listView.setOnScrollListener(scrollListener);
        adapter = new AttentListAdapter(this);
        listView.setAdapter(adapter);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_attent_nodata);
        recommendButton = (Button) findViewById(R.id.btn_attent_recommend);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        noNetworkLayout = findViewById(R.id.ll_no_network_layout);
        noNetworkRefreshLayout = (RelativeLayout) findViewById(R.id.rl_no_network_refresh);
        noNetworkRefreshLayout.setOnClickListener(new RefreshClickListener(this));

        recommendButton.setOnClickListener(new RecommendClickListener(this));

        MenuCreator creator = new MenuCreator(this);

        if (userId == 0) {
            listView.setMenuCreator(creator);
            listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }

        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Converts dp to pixels at the screen density, truncating; for example 90 dp at density 2.0
     * gives 180.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public void onEventMainThread(AttentionEvent event) {
        if (event.type == 6) {
            if (!event.isAttention) {
                Log.e(TAG, "onEventMainThread: ");
                if (selectedPosition != -1) {
                    adapter.getList().remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShortToast(R.string.tips_removeattention);
                }
            }
        }
    }

    @Override
    public void onResult(boolean isSuccess, int page, String message) {
        loadingBar.setVisibility(View.GONE);
        if (isSuccess) {
            // onResult's page argument serves as the page count; for example 3 lets the scroll
            // listener fetch pages 2 and 3.
            this.pageCount = page;
            if (AttentDataManager.getInstance().getList().size() < 1) {
                loadingBar.setVisibility(View.GONE);
                if (userId == 0) {
                    findViewById(R.id.layout_attent_nodata).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_attent_nodata_otheruser).setVisibility(View.VISIBLE);
                }
            } else {
                listView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else {
            // 访问网络失败，显示无网络连接布局
            noNetworkLayout.setVisibility(View.VISIBLE);
            this.page = 1;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sfApplication.removeActivity(this);
    }
}
